/*
 * Supplies message rows to the RecyclerView from an in-memory list of MessageEntry objects, which
 * loadMessages fills from the gcm table in descending Id order. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, and these hand off to inflateViewHolder and
 * bindViewHolder. Those inflate the gcm_message layout and copy one entry's fields into its text
 * views. getMessage and removeMessage let the swipe callback look up and drop an entry by adapter
 * position, so the list must match what the view last showed.
 */
package com.teldevio.android.gcm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class MessageAdapter extends RecyclerView.Adapter {

    final GCMActivity activity;
    /**
     * Holds only MessageEntry objects; the casts in bindViewHolder and getMessage depend on this.
     */
    private ArrayList items = new ArrayList();
    /**
     * Formats in the device's default time zone.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    MessageAdapter(GCMActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        return inflateViewHolder(vg, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindViewHolder((MessageViewHolder) vh, i);
    }

    public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gcm_message, parent, false);
        return new MessageViewHolder(this, itemView);
    }

    public void bindViewHolder(MessageViewHolder holder, int position) {
        final MessageEntry e = (MessageEntry) items.get(position);
        // timestamp is already in milliseconds, because insertMessage scales it before storing.
        holder.dateView.setText(dateFormat.format(new Date(e.timestamp)));
        holder.deviceView.setText(e.deviceName);
        holder.titleView.setText(e.topic);
        holder.messageView.setText(e.message);
        // A fresh listener is set on each bind, replacing the one left by the row's previous use.
        holder.itemView.setOnClickListener(new ItemClickListener(this));
    }

    public MessageEntry getMessage(int position)
    {
        return (MessageEntry) items.get(position);
    }

    public void removeMessage(int position)
    {
        items.remove(position);
    }

    public void loadMessages(DatabaseHelper dbHelper) {
        // Cleared first so that calling this again on every resume does not duplicate entries.
        items.clear();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The column order here fixes the indices 0 to 5 read below.
        String sql = "SELECT Id, Date, DevId, ValueTemp, ValueTSP, ValueRh "
                + "FROM gcm "
                + "ORDER BY Id DESC;";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            MessageEntry e = new MessageEntry(this);
            e.id = c.getLong(0);
            e.timestamp = c.getLong(1);
            e.deviceId = c.getInt(2);
            e.deviceName = c.getString(3);
            e.topic = c.getString(4);
            e.message = c.getString(5);
            items.add(e);
        }
        c.close();
        db.close();
    }
}
