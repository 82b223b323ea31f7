/*
 * Handler that holds its CopyDayDialogFragment as owner. onClick leaves the owner and any target
 * fragment untouched, so no result is delivered.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Cancel button with no action; the dialog closes by itself and nothing is reported.
 */
class CopyDayCancelListener implements DialogInterface.OnClickListener {

    final CopyDayDialogFragment owner;

    CopyDayCancelListener(CopyDayDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
