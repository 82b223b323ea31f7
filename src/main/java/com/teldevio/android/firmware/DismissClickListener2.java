package com.teldevio.android.firmware;

import android.content.DialogInterface;

/**
 * Dismissing here is harmless; AlertDialog would also close after the button click.
 */
class DismissClickListener2 implements DialogInterface.OnClickListener {

    DismissClickListener2(RfSlotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final RfSlotFragment fragment;
}
