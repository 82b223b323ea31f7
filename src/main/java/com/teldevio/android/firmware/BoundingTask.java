/*
 * Bonds one slot on a worker thread: it asks the device to bond, then polls the bonding status
 * once a second and posts each status that is not yet Success to the UI thread for the dialog. The
 * loop ends when the status reports Success or the user closes the dialog. In both cases, and
 * after any exception, BoundingDoneRunnable refreshes the list and closes the dialog. A failure is
 * also logged and passed to the activity.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.CommandState;

class BoundingTask implements Runnable {

    BoundingTask(RfSlotFragment fragment, int slotId) {
        this.fragment = fragment;
        this.slot = slotId;
    }

    @Override
    public void run() {
        try {
            fragment.getBero().bond(slot);
            // poll the bonding status until it succeeds or the dialog is closed
            while (true) {
                if (!fragment.dialog.isShowing())
                    break;

                com.teldevio.android.api.CommandStatus bondingStatus = fragment.getBero().getRfBondingStatus();
                if (bondingStatus.state == CommandState.Success)
                    break;

                fragment.getActivity().runOnUiThread(new BoundingStatusRunnable(this, bondingStatus));
                Thread.sleep(1000);
            }

            fragment.getActivity().runOnUiThread(new BoundingDoneRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            fragment.getActivity().runOnUiThread(new BoundingDoneRunnable(this));
            ((DeviceActivity) fragment.getActivity()).showFailure(ex);
        }
    }

    final RfSlotFragment fragment;
    final int slot;
}
