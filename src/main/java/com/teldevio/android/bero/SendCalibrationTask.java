/*
 * Asks the bero device to turn radio mode on for one device and, on success, shows a Snackbar with
 * an OK action on the fragment's view. Any exception is only printed with printStackTrace, so the
 * user sees no message when the request fails.
 */
package com.teldevio.android.bero;

import android.support.design.widget.Snackbar;

import co.cloudman.android.app.R;

import com.teldevio.android.api.VirtualDevice;

class SendCalibrationTask implements Runnable {
    final RoomConfigFragment fragment;
    final VirtualDevice device;
    SendCalibrationTask(RoomConfigFragment fragment, VirtualDevice device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void run() {
        try {
            fragment.getBero().setRadioMode(device.deviceId, true);
            Snackbar.make(fragment.getView(), R.string.calibration_commnad_has_been_sent, Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok, new SnackbarActionListener(this)).show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
