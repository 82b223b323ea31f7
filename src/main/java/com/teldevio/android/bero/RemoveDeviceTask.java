/*
 * Runs on the thread started by RemoveDeviceClickListener and removes the device chosen there.
 */
package com.teldevio.android.bero;

import android.app.Dialog;

/**
 * Worker step: unbond, then a full sync, then the UI-thread follow-up.
 */
class RemoveDeviceTask implements Runnable {
    final RemoveDeviceClickListener listener;
    final Dialog dialog;
    RemoveDeviceTask(RemoveDeviceClickListener listener, Dialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }
    @Override
    public void run() {
        try {
            // The device is addressed by its deviceId. If unbond throws, the sync is skipped and
            // the catch runs.
            listener.fragment.getBero().unbond(listener.device.deviceId);
            listener.fragment.getBero().sync(true, true);
            // On failure the trace is printed, the dialog closed, the error shown and
            // RemoveDeviceDoneRunnable is not posted.
            listener.fragment.getActivity().runOnUiThread(new RemoveDeviceDoneRunnable(this));
        } catch (Exception ex) {
            // The cast on the next line needs the fragment's activity to be a RoomDetailsActivity.
            dialog.dismiss();
            ((RoomDetailsActivity) listener.fragment.getActivity()).showResultDialog(ex);
            ex.printStackTrace();
        }
    }
}
