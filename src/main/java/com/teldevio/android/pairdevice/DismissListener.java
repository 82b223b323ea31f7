/*
 * Closes the pairing wait dialog when its OK button, which starts disabled, is pressed.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final AddNewDeviceActivity activity;

    DismissListener(AddNewDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
