/*
 * Runs one calibration request for a single device against the fragment's bero object, then
 * dismisses the progress dialog it was given, whether the call succeeds or throws an ApiException.
 * Errors are passed to the hosting activity's result dialog.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;

/**
 * With recalibrate set, turns radio mode on for the device and shows a notice. Otherwise it writes
 * vpos_min and vpos_range as decimal strings.
 */
class CalibrationTask implements Runnable {
    final RoomConfigFragment fragment;
    final boolean recalibrate;
    final int deviceId, vposMin, vposRange;
    final ProgressDialog dialog;
    CalibrationTask(RoomConfigFragment fragment, boolean recalibrate, int deviceId, int vposMin, int vposRange, ProgressDialog dialog){
        this.fragment = fragment;
        this.recalibrate = recalibrate;
        this.deviceId = deviceId;
        this.vposMin = vposMin;
        this.vposRange = vposRange;
        this.dialog = dialog;
    }
    @Override
    public void run() {
        try {
            if (recalibrate) {
                fragment.getBero().setRadioMode(deviceId,true);
                Snackbar.make(fragment.getView(), R.string.calibration_commnad_has_been_sent, Snackbar.LENGTH_LONG).show();
            } else {
                // vpos_min is written before vpos_range. If the first write throws, the second is
                // skipped and the catch reports the error.
                fragment.getBero().setRegister(deviceId, "vpos_min", Integer.toString(vposMin));
                fragment.getBero().setRegister(deviceId, "vpos_range", Integer.toString(vposRange));
            }
            dialog.dismiss();
        } catch (ApiException apiException) {
            // The progress dialog closes before the error dialog opens. The cast requires the
            // fragment to be hosted in a RoomDetailsActivity.
            dialog.dismiss();
            ((RoomDetailsActivity) fragment.getActivity()).showResultDialog(apiException);
        }
    }
}
