/*
 * Holds one inflated gcm_message row and the four TextViews that bindViewHolder fills with date,
 * device name, topic and message. They are looked up once here, so rebinding a recycled row needs
 * no further findViewById calls.
 */
package com.teldevio.android.gcm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.cloudman.android.app.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    final MessageAdapter adapter;
    public View itemView;
    public TextView dateView;
    public TextView deviceView;
    public TextView titleView;
    public TextView messageView;

    public MessageViewHolder(MessageAdapter adapter, View item) {
        super(item);
        this.adapter = adapter;
        // The same view that super(item) receives.
        this.itemView = item;
        dateView = (TextView) item.findViewById(R.id.tv_gcm_date);
        deviceView = (TextView) item.findViewById(R.id.tv_gcm_device);
        titleView = (TextView) item.findViewById(R.id.tv_gcm_title);
        messageView = (TextView) item.findViewById(R.id.tv_gcm_msg);
    }
}
