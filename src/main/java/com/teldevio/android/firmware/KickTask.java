/*
 * Background job that asks the owner's service to kick one slot, passing force through, and posts
 * DismissKickTask to the UI thread after both success and failure. On an exception it also prints
 * the trace and reports it through DeviceActivity.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class KickTask implements Runnable {
    final RfSlotFragment owner;
    final int slotId;
    final boolean force;

    KickTask(RfSlotFragment owner, int slotId, boolean force) {
        this.owner = owner;
        this.slotId = slotId;
        this.force = force;
    }

    @Override
    public void run() {
        try {
            owner.getService().kick(slotId, force);
            owner.getActivity().runOnUiThread(new DismissKickTask(this));
        } catch(Exception e) {
            e.printStackTrace();
            owner.getActivity().runOnUiThread(new DismissKickTask(this));
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
