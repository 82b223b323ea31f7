/*
 * OK-button handler for the head-configuration dialog. It copies the device id from the dialog
 * arguments and both seek bar positions into the host activity's own intent. It then hands that
 * intent to the dialog's target fragment with RESULT_OK and the target request code.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ApplyHeadConfigListener implements DialogInterface.OnClickListener {
    final RadioConfigDialog dialog;

    ApplyHeadConfigListener(RadioConfigDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int wichButton) {
        Intent result = this.dialog.getActivity().getIntent();
        result.putExtra("VID", this.dialog.getArguments().getInt("VID"));
        result.putExtra("vpos_min", this.dialog.minPositionBar.getProgress());
        result.putExtra("vpos_range", this.dialog.rangeBar.getProgress());

        this.dialog.getTargetFragment().onActivityResult(this.dialog.getTargetRequestCode(), Activity.RESULT_OK, result);        
    }
}
