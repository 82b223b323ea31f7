/*
 * Handles the yes button of the remove confirmation: it closes that dialog and unbonds the stored
 * slot on a new thread through RemoveTask, which reads the fragment and slot back from this
 * listener.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;

class RemoveClickListener implements DialogInterface.OnClickListener {

    RemoveClickListener(RfSlotFragment fragment, int slotId) {
        this.fragment = fragment;
        this.slot = slotId;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new Thread(new RemoveTask(this)).start();
    }

    final RfSlotFragment fragment;
    final int slot;
}
