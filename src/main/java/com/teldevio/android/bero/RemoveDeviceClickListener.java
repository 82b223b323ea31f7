/*
 * Handles the confirm press of a device removal for RoomConfigFragment and keeps the fragment and
 * device for RemoveDeviceTask to read.
 */
package com.teldevio.android.bero;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import co.cloudman.android.app.R;

import com.teldevio.android.api.VirtualDevice;

/**
 * Confirm-button handler that unbonds one device. It replaces the confirm dialog with a progress
 * dialog and runs RemoveDeviceTask on a new thread.
 */
class RemoveDeviceClickListener implements DialogInterface.OnClickListener{
    final RoomConfigFragment fragment;
    final VirtualDevice device;
    RemoveDeviceClickListener(RoomConfigFragment fragment, VirtualDevice device) {
        this.fragment = fragment;
        this.device = device;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The confirm dialog closes before the progress dialog is shown.
        dialogInterface.dismiss();
        // The fragment's progress dialog is reused. It must be a ProgressDialog, since the next
        // lines cast it.
        Dialog dialog = fragment.getProgressDialog();
        dialog.setTitle(fragment.getRoom().getRoomName());
        ((ProgressDialog) dialog).setMessage(fragment.getString(R.string.txt_saving_changes));
        // The progress dialog cannot be cancelled, so it stays up until RemoveDeviceDoneRunnable
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The work runs off the UI thread, so onClick returns at once. RemoveDeviceTask reaches
        // the device and the fragment through this listener.
        new Thread(new RemoveDeviceTask(this, dialog)).start();
    }
}
