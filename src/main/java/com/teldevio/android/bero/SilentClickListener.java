package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Empty handler: a click runs no code of its own.
 */
class SilentClickListener implements DialogInterface.OnClickListener {
    final RoomConfigFragment fragment;
    SilentClickListener(RoomConfigFragment fragment2) {
        this.fragment = fragment2;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
