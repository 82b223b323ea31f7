/*
 * Builds a text-entry dialog that starts with a given name and sends the edited text back to a
 * target fragment when OK is pressed. newInstance stores the title and starting name in the
 * arguments bundle. onCreateDialog creates the EditText and wires both button listeners. The
 * confirm listener reads nameInput, so the field exists by the time a button can be pressed.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;

public class NameEditDialog extends DialogFragment {

    EditText nameInput;

    public static NameEditDialog newInstance(Fragment targetFragment, int requestCode, String title, String currentName) {
        NameEditDialog dialog = new NameEditDialog();
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Name", currentName);
        dialog.setArguments(args);
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.setTargetFragment(targetFragment, requestCode);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(getArguments().getString("Title"));

        nameInput = new EditText(getActivity());
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        adb.setView(nameInput);

        // After recreation the text saved in onSaveInstanceState wins over the original argument,
        // so the user's edits survive.
        if (savedInstanceState != null)
            nameInput.setText(savedInstanceState.getString("Name"));
        else
            nameInput.setText(getArguments().getString("Name"));

        adb.setNegativeButton(android.R.string.cancel, new NameDialogCancelListener(this));
        adb.setPositiveButton(android.R.string.ok, new NameDialogConfirmListener(this));
        return adb.create();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current edit under the same "Name" key that onCreateDialog reads back.
        savedInstanceState.putString("Name", nameInput.getEditableText().toString());
    }
}
