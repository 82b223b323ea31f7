/*
 * OK handler of the rename dialog: it shows the shared progress dialog and renames the room on a
 * worker thread through RenameTask.
 */
package com.teldevio.android.bero;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import co.cloudman.android.app.R;

class RenameClickListener implements DialogInterface.OnClickListener
{

  final RoomConfigFragment fragment;
  final EditText text;

  RenameClickListener(RoomConfigFragment roomConfigFragment, EditText text) {
    this.fragment = roomConfigFragment;
    this.text = text;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    Dialog progressDialog = fragment.getProgressDialog();
    progressDialog.setTitle(fragment.getRoom().getRoomName());
    ((ProgressDialog)progressDialog).setMessage(fragment.getString(R.string.txt_saving_changes));
    // Not cancelable, so the dialog stays up until RenameTask dismisses it.
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    // The text is read here on the UI thread, before the worker starts.
    String name = text.getText().toString();
    new Thread(new RenameTask(this, name, progressDialog)).start();
  }
}
