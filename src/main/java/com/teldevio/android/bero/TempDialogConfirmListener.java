/*
 * OK handler for the set-point dialog: it closes the dialog and sends the room id and the three
 * edited values to the target fragment as the floats room.t1 to room.t3.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class TempDialogConfirmListener implements DialogInterface.OnClickListener {

    final TempConfigDialog dialog;

    TempDialogConfirmListener(TempConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Here dialog is the DialogInterface parameter, which shadows the field; the fragment
            // is reached through this.dialog.
            dialog.dismiss();

            // The activity's intent carries the result, so earlier room.* extras in it are
            // overwritten by key.
            Intent data = this.dialog.getActivity().getIntent();
            data.putExtra("room.id", this.dialog.getArguments().getInt("room.id"));
            data.putExtra("room.t1", this.dialog.temps[0]);
            data.putExtra("room.t2", this.dialog.temps[1]);
            data.putExtra("room.t3", this.dialog.temps[2]);

            this.dialog.getTargetFragment().onActivityResult(this.dialog.getTargetRequestCode(),
                    Activity.RESULT_OK, data);

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }
}
