package com.teldevio.android.bero;

import android.content.DialogInterface;

class OkNoOpListener implements DialogInterface.OnClickListener {
    final RadioConfigDialog dialog;

    OkNoOpListener(RadioConfigDialog radioConfigDialog) {
        dialog= radioConfigDialog;
    }

    /**
     * Does nothing; the button click alone closes the dialog.
     */
    public void onClick(DialogInterface dialog, int wichButton) {}
}
