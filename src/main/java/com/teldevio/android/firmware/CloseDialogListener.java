/*
 * Close button listener of FirmwareUpdateDialog; the empty onClick leaves the dialog's built-in
 * dismissal as its only effect.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final FirmwareUpdateDialog owner;

    CloseDialogListener(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
