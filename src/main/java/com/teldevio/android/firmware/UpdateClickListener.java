/*
 * Handles the yes button of the update confirmation: it puts a new wait dialog into the fragment's
 * shared dialog field and starts UpdateTask on a new thread. The constructor only keeps the values
 * confirmUpdate gathered. UpdateTask and UpdateDoneRunnable read them, the fragment and its dialog
 * back through this listener.
 */
package com.teldevio.android.firmware;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import co.cloudman.android.app.R;

class UpdateClickListener implements DialogInterface.OnClickListener {

    UpdateClickListener(RfSlotFragment fragment, String deviceType, String hardwareVersion, int slotId,
                        String firmwareName, boolean isIntelHex, int beroState) {
        this.fragment = fragment;
        this.deviceType = deviceType;
        this.hardwareVersion = hardwareVersion;
        this.slot = slotId;
        this.firmwareName = firmwareName;
        this.isIntelHex = isIntelHex;
        this.beroState = beroState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No dismiss is needed first: confirmUpdate already closed the tracked dialog, and an
        // AlertDialog button closes the confirmation itself.
        fragment.dialog = new ProgressDialog(fragment.getActivity());

        fragment.dialog.setTitle(R.string.app_name);
        fragment.dialog.setMessage("update....");
        fragment.dialog.setCancelable(true);
        fragment.dialog.setCanceledOnTouchOutside(true);

        fragment.dialog.show();

        new Thread(new UpdateTask(this)).start();
    }

    final RfSlotFragment fragment;
    final String deviceType;
    final String hardwareVersion;
    final int slot;
    final String firmwareName;
    final boolean isIntelHex;
    final int beroState;
}
