/*
 * Negative-button handler for the name dialog; it does nothing, and the AlertDialog closes itself
 * on the press.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class NameDialogCancelListener implements DialogInterface.OnClickListener {

    final NameEditDialog fragment;

    NameDialogCancelListener(NameEditDialog f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
