package com.teldevio.android.bero;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final HomePkFragment fragment;
    
    DismissClickListener3(HomePkFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Only closes the dialog; the pressed button is ignored.
     */
    public void onClick(DialogInterface dialog, int wichButton) {
        dialog.dismiss();
    }
}
