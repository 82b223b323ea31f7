/*
 * Positive-button handler for the name dialog: it reads the typed text and hands it to the
 * dialog's target fragment as if an activity had returned a result.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class NameDialogConfirmListener implements DialogInterface.OnClickListener {

    final NameEditDialog fragment;

    NameDialogConfirmListener(NameEditDialog f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The hosting activity's own intent carries the result, so the "Name" extra is written
        // into that intent.
        Intent data = fragment.getActivity().getIntent();
        data.putExtra("Name", fragment.nameInput.getEditableText().toString());
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
                Activity.RESULT_OK, data);
    }
}
