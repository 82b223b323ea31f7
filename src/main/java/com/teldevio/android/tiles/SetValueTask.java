/*
 * run makes the setRegister call and then the refresh on the calling thread, in that order. If
 * setRegister throws, the refresh is skipped and the catch takes over. Only DismissRunnable is
 * routed through runOnUiThread.
 */
package com.teldevio.android.tiles;

import android.app.AlertDialog;

import com.teldevio.android.DeviceActivity;

/**
 * Carries one register write (key, value) to device 0 and the dialog to close once it finishes.
 */
class SetValueTask implements Runnable {
    final TileFragment fragment;
    final String key;
    final String value;
    final AlertDialog dialog;
    SetValueTask(TileFragment fragment, String key, String value, AlertDialog dialog) {
        this.fragment = fragment;
        this.key = key;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // On success the dialog is closed on the UI thread. Any exception closes it here,
        // prints the trace and shows the failure.
        try {
            // The device index is fixed at 0; key names the register and value is passed on as the
            // raw string.
            fragment.getBero().setRegister(0, key, value);
            fragment.getBero().refresh();
            fragment.getActivity().runOnUiThread(new DismissRunnable(this));
        } catch (Exception ex) {
            dialog.dismiss();
            ex.printStackTrace();
            ((DeviceActivity) fragment.getActivity()).showFailure(ex);
        }
    }
}
