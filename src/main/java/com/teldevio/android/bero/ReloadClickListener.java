package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Closes its dialog first, then asks the fragment to save its changes.
 */
class ReloadClickListener implements DialogInterface.OnClickListener {
    final RoomConfigFragment fragment;
    ReloadClickListener(RoomConfigFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.saveChanges();
    }
}
