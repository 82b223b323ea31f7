package com.teldevio.android.bero;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RecalibrateClickListener implements View.OnClickListener {
    final RadioConfigDialog dialog;

    RecalibrateClickListener(RadioConfigDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reports -1 (RESULT_OK) with ARG_CMD_RECALIBRATE to the target fragment, then closes the
     * dialog. The extras go onto a new intent, so the flag does not stay for later results.
     */
    public void onClick(View button) {
        Intent result = new Intent();
        result.putExtra("VID", dialog.getArguments().getInt("VID"));
        result.putExtra("ARG_CMD_RECALIBRATE", true);

        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, result);        
        dialog.dismiss();
    }
}
