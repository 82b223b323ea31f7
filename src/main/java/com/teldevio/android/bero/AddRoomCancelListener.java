/*
 * Click handler that keeps a HomeFragment reference; onClick ignores both the dialog and the
 * button index, so a press changes no state.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Intentionally empty; the dialog closes itself on the press.
 */
class AddRoomCancelListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    AddRoomCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
