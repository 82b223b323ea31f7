/*
 * Button handler that only closes the dialog it is called for; the fragment it keeps is never read
 * here.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;

/**
 * Dismissing here is harmless; AlertDialog would also close after the button click.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(RfSlotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final RfSlotFragment fragment;
}
