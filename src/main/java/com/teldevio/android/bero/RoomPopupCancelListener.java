/*
 * Negative-button handler for the room popup; it does nothing, and the AlertDialog closes itself
 * on the press.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class RoomPopupCancelListener implements DialogInterface.OnClickListener {

    final RoomPopupDialog popup;

    RoomPopupCancelListener(RoomPopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
