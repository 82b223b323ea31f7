package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Empty handler; the held fragment is never read.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final RoomConfigFragment fragment;
    NoOpClickListener(RoomConfigFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
