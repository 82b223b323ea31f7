/*
 * Caches the four text views of one event row, found once by id when the holder is built, so
 * RegisterEventAdapter.bindRow can set them directly.
 */
package com.teldevio.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.cloudman.android.app.R;

/**
 * Holds the subviews of one event row so binding needs no lookups. Unlike AlarmRowHolder, the
 * register name view stays visible, since RegisterEventAdapter fills it with register and group name.
 */
public class RegisterEventRowHolder extends RecyclerView.ViewHolder {
    final RegisterEventAdapter adapter;
    public View rowView;
    public TextView dateText;
    public TextView deviceNameText;
    public TextView registerNameText;
    public TextView valueText;

    //Konstruktor parametryczny
    public RegisterEventRowHolder(RegisterEventAdapter adapter, View v) {
        // super(v) makes the row the holder's itemView, which RecyclerView recycles; rowView
        // points to the same view.
        super(v);
        this.adapter = adapter;
        rowView = v;
        // Each lookup yields null if the inflated layout lacks that id, and binding that row would
        // then fail.
        dateText = (TextView) v.findViewById(R.id.event_list_row_Date);
        deviceNameText = (TextView) v.findViewById(R.id.event_list_row_DeviceName);
        registerNameText = (TextView) v.findViewById(R.id.event_list_row_RegisterName);
        valueText = (TextView) v.findViewById(R.id.event_list_row_Value);
    }
}
