/*
 * Shows a list of EventLogEntry records in a RecyclerView. RecyclerView calls onCreateViewHolder,
 * which builds one row through createRowHolder, and then onBindViewHolder, which hands the holder
 * and position to bindRow to fill the four text views from the entry at that position. The list is
 * held by reference and replaced whole through setEvents. getItemCount reports its size, so bind
 * positions stay inside it as long as the adapter is notified after each swap.
 */
package com.teldevio.android;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.api.EventLogEntry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Binds EventLogEntry items into event rows: timestamp as a date and time, then device name,
 * register name with group name, and value.
 */
class RegisterEventAdapter extends RecyclerView.Adapter {

    final EventListFragment fragment;
    /**
     * Uses medium style for both date and time in the default locale. It is built once per
     * adapter, so bindRow does not create a formatter for each row.
     */
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    /**
     * Starts empty, so no rows show before the first setEvents. It holds EventLogEntry objects,
     * which bindRow casts back.
     */
    private ArrayList events = new ArrayList();

    RegisterEventAdapter(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public RegisterEventRowHolder createRowHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent so layout params apply. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View vi = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_event_list_row, viewGroup, false);
        return new RegisterEventRowHolder(this, vi);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RegisterEventRowHolder.
        bindRow((RegisterEventRowHolder) viewHolder, position);
    }


    public void bindRow(RegisterEventRowHolder h, int position) {
        EventLogEntry s = (EventLogEntry) events.get(position);
        // timestamp is read as epoch milliseconds.
        h.dateText.setText(dateFormat.format(new Date(s.timestamp)));
        h.deviceNameText.setText(s.deviceName);
        // Example: register "A1" with group "X" shows "A1 (X)"; an empty group shows "A1". groupName
        // must not be null.
        h.registerNameText.setText(s.registerName + (s.groupName.isEmpty() ? "" : " (" + s.groupName + ")"));
        h.valueText.setText(s.value);
    }


    /**
     * Swaps the list reference only. The caller must then notify the adapter on the UI thread.
     */
    public void setEvents(ArrayList events) {
        this.events = events;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRowHolder(viewGroup, i);
    }
}
