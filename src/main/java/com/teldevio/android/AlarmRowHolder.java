/*
 * Holds the views of one alarm list row, so an adapter can bind data without looking them up
 * again; the constructor finds each child view once and hides the register name.
 */
package com.teldevio.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.cloudman.android.app.R;

public class AlarmRowHolder extends RecyclerView.ViewHolder {
    /**
     * Back-reference to the adapter that built this row.
     */
    final AlarmListAdapter owner;
    public View rowView;
    public TextView dateText;
    public TextView deviceNameText;
    public TextView registerNameText;
    public TextView valueText;
    public ImageView alarmLevelIcon;

    //Konstruktor parametryczny
    public AlarmRowHolder(AlarmListAdapter owner, View v) {
        super(v);
        this.owner = owner;
        rowView = v;
        dateText = (TextView) v.findViewById(R.id.event_list_row_Date);
        deviceNameText = (TextView) v.findViewById(R.id.event_list_row_DeviceName);
        registerNameText = (TextView) v.findViewById(R.id.event_list_row_RegisterName);
        // The register-name view is hidden as soon as the holder is built, so text bound to it
        // stays invisible unless a binder makes it visible again.
        registerNameText.setVisibility(View.GONE);
        valueText = (TextView) v.findViewById(R.id.event_list_row_Value);
        alarmLevelIcon = (ImageView) v.findViewById(R.id.img_AlarmLevel);
    }
}
