/*
 * OK action for the calibration Snackbar. onClick is empty, so a tap only triggers the Snackbar's
 * own dismissal.
 */
package com.teldevio.android.bero;

import android.view.View;

class SnackbarActionListener implements View.OnClickListener {
    final SendCalibrationTask task;
    SnackbarActionListener(SendCalibrationTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
    }
}
