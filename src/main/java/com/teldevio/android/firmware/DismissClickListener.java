/*
 * Button listener for an RfSlotFragment dialog; the empty onClick leaves the dialog's built-in
 * dismissal as its only effect.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;

    DismissClickListener(RfSlotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
