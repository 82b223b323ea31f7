/*
 * Row click handler that MessageAdapter attaches to every message view; its onClick returns at
 * once, so a tap has no effect.
 */
package com.teldevio.android.gcm;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    ItemClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
