/*
 * Button listener for a dialog on RfSlotFragment whose only effect is the dialog's own dismissal;
 * the stored owner is never read.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;

/**
 * AlertDialog closes itself after a button click, so nothing else is needed.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;

    CancelClickListener(RfSlotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
