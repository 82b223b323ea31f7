/*
 * Confirm handler for a RoomConfigFragment. resetRoom runs inside onClick on the thread that
 * delivers the click, with no worker thread, after the dialog is gone.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Closes its dialog first, then asks the fragment to reset the room.
 */
class DeleteRoomClickListener implements DialogInterface.OnClickListener {
    final RoomConfigFragment fragment;
    DeleteRoomClickListener(RoomConfigFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.resetRoom();
    }
}
