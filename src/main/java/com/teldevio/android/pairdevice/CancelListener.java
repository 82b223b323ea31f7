/*
 * Dismisses the pairing confirmation dialog when Cancel is pressed and leaves the form exactly as
 * it was.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final AddNewDeviceActivity activity;

    CancelListener(AddNewDeviceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
