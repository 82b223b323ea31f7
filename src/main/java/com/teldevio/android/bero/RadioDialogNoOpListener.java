/*
 * Click handler that holds its RadioConfigDialog. onClick ignores the dialog and the button index,
 * so a press changes no state.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class RadioDialogNoOpListener implements DialogInterface.OnClickListener {
    final RadioConfigDialog dialog;

    RadioDialogNoOpListener(RadioConfigDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Does nothing; AlertDialog buttons close the dialog by themselves.
     */
    public void onClick(DialogInterface dialog, int wichButton) {}
}
