/*
 * OK-button listener for the message dialog; empty because an AlertDialog button closes its dialog
 * after its listener returns.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class MessageDialogClickListener implements DialogInterface.OnClickListener {
    final ShowMessageRunnable parent;

    MessageDialogClickListener(ShowMessageRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
