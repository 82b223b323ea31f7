package com.teldevio.android.firmware;

import android.content.DialogInterface;

/**
 * AlertDialog closes itself after a button click, so nothing else is needed.
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {

    CancelClickListener2(RfSlotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

    final RfSlotFragment fragment;
}
