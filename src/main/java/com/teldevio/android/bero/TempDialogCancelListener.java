/*
 * Negative-button handler for the set-point dialog; it does nothing, and the AlertDialog closes
 * itself on the press.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class TempDialogCancelListener implements DialogInterface.OnClickListener {

    final TempConfigDialog dialog;

    TempDialogCancelListener(TempConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
