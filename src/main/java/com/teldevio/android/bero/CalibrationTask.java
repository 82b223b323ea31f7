package com.teldevio.android.bero;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;

/**
 * With enable set, turns radio mode on for the device and shows a notice. Otherwise it writes
 * vpos_min and vpos_range as decimal strings.
 */
class CalibrationTask implements Runnable {
    final RoomConfigFragment fragment;
    final boolean enable;
    /**
     * index is used as the device id in both branches.
     */
    final int index, vposMin, vposRange;
    final ProgressDialog dialog;
    CalibrationTask(RoomConfigFragment fragment, boolean enable, int index, int vposMin, int vposRange, ProgressDialog dialog){
        this.fragment = fragment;
        this.enable = enable;
        this.index = index;
        this.vposMin = vposMin;
        this.vposRange = vposRange;
        this.dialog = dialog;
    }
    @Override
    public void run() {
        try {
            if (enable) {
                fragment.getBero().setRadioMode(index,true);
                Snackbar.make(fragment.getView(), R.string.calibration_commnad_has_been_sent, Snackbar.LENGTH_LONG).show();
            } else {
                fragment.getBero().setRegister(index, "vpos_min", Integer.toString(vposMin));
                fragment.getBero().setRegister(index, "vpos_range", Integer.toString(vposRange));
            }
            // The dialog is dismissed on success and on ApiException alike. Other exceptions
            // propagate out of run.
            dialog.dismiss();
        } catch (ApiException apiException) {
            dialog.dismiss();
            ((RoomDetailsActivity) fragment.getActivity()).showResultDialog(apiException);
        }
    }
}
