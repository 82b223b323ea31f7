package com.teldevio.android.firmware;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;

    CancelClickListener(RfSlotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
