/*
 * Closes whichever dialog it is attached to when the button is pressed; BackupFragment uses it for
 * the OK button of the backup contents dialog.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    final BackupFragment fragment;

    DismissOnClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
