package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Button handler that only closes its dialog. The fragment reference is never read.
 */
class DismissClickListener2 implements DialogInterface.OnClickListener {
    final RoomConfigFragment fragment;
    DismissClickListener2(RoomConfigFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
