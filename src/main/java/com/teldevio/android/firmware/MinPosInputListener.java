/*
 * When the dialog's button is pressed it reads the typed value, replaces the owner's dialog with a
 * cancelable horizontal progress dialog, and starts MinPosTask on a new thread to write that
 * value.
 */
package com.teldevio.android.firmware;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import co.cloudman.android.app.R;

class MinPosInputListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;
    final EditText input;

    MinPosInputListener(RfSlotFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = input.getText().toString();

        owner.dialog = new ProgressDialog(owner.getActivity());
        owner.dialog.setTitle(R.string.app_name);
        owner.dialog.setMessage("Please wait...");
        owner.dialog.setCancelable(true);
        owner.dialog.setCanceledOnTouchOutside(false);
        ((ProgressDialog) owner.dialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        ((ProgressDialog) owner.dialog).setMax(50);
        // The dialog is shown before the thread starts, and its maximum of 50 equals the number of
        // devices MinPosTask walks.
        owner.dialog.show();

        new Thread(new MinPosTask(this, value)).start();
    }
}
