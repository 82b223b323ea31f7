/*
 * Handles the confirm button of the create-room dialog. It replaces the fragment's shared dialog
 * field with a non-cancelable progress dialog, reads the typed name and hands it to a
 * CreateRoomRunnable on a new thread. That runnable dismisses fragment.dialog when it is done, so
 * the progress dialog must be stored there before the thread starts.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import co.cloudman.android.app.R;

class CreateRoomClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
    final EditText nameField;
    final int roomId;

    CreateRoomClickListener(HomeFragment fragment, EditText nameField, int roomId) {
        this.fragment = fragment;
        this.nameField = nameField;
        this.roomId = roomId;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        fragment.dialog = new ProgressDialog(fragment.getActivity());
        fragment.dialog.setTitle(R.string.txt_create_new_room);
        ((ProgressDialog) fragment.dialog).setMessage(fragment.getString(R.string.txt_saving_changes));
        fragment.dialog.setCancelable(false);
        fragment.dialog.setCanceledOnTouchOutside(false);
        fragment.dialog.show();

        // The name is read here on the UI thread, before the worker thread starts.
        String strName = nameField.getText().toString();

        new Thread(new CreateRoomRunnable(this, strName)).start();
    }
}
