/*
 * Feeds a RecyclerView with alarm log entries, one row per entry in the list given to setEvents.
 * RecyclerView's create and bind callbacks delegate to createRow, which inflates a row and wraps
 * it in an AlarmRowHolder, and bindRow, which fills that holder from the entry at the given
 * position.
 */
package com.teldevio.android;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.api.AlarmLogEntry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

class AlarmListAdapter extends RecyclerView.Adapter
{
    /**
     * Indexed directly by alarm level, so levels 0 to 5 get an icon; level 3 shows
     * img_alarm_level_3, while 6 or -1 throws and falls to the catch in bindRow.
     */
    int[] alarmIcons = { R.drawable.img_alarm_level_0, R.drawable.img_alarm_level_1, R.drawable.img_alarm_level_2, R.drawable.img_alarm_level_3, R.drawable.img_alarm_level_4, R.drawable.img_alarm_level_5 };

    final AlarmListFragment owner;

    /**
     * Shows only the time of day, not the date, in the default locale's medium style.
     */
    private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

    private ArrayList events = new ArrayList();

    AlarmListAdapter(AlarmListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindRow((AlarmRowHolder)holder, position);
    }

    @Override
    public int getItemCount()
    {
        return events.size();
    }


    public AlarmRowHolder createRow(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_event_list_row, parent, false);
        v.findViewById(R.id.img_AlarmLevel).setVisibility(View.VISIBLE);
        return new AlarmRowHolder(this, v);
    }

    public void bindRow(final AlarmRowHolder holder, final int position)
    {
        AlarmLogEntry alarm = ((AlarmLogEntry)events.get(position));

        holder.dateText.setText(timeFormat.format(new Date(alarm.timestamp)));
        holder.deviceNameText.setText(alarm.deviceName);
        holder.registerNameText.setText(alarm.registerName);
        holder.valueText.setText(alarm.value);
        // Active alarms name their device in red, others in green.
        holder.deviceNameText.setTextColor(alarm.active ? Color.RED : Color.GREEN);

        try
        {
            holder.alarmLevelIcon.setImageResource(alarmIcons[alarm.level]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A level without an icon shows none, not a recycled row's icon.
            holder.alarmLevelIcon.setImageDrawable(null);
        }
    }

    public void setEvents(ArrayList values)
    {
        // Keeps the given list itself rather than a copy.
        this.events = values;
    }
}
