package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog, the same as DismissClickListener2.
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {
    final RoomConfigFragment fragment;
    CancelClickListener2(RoomConfigFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
