/*
 * Background job that asks the owner's service to calibrate one slot, then posts a
 * RefreshAndDismissTask to the UI thread whether the call succeeds or throws. On an exception it
 * also prints the trace and reports the exception through DeviceActivity.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class CalibrateTask implements Runnable {
    final RfSlotFragment owner;
    final int slotId;

    CalibrateTask(RfSlotFragment owner, int slotId) {
        this.owner = owner;
        this.slotId = slotId;
    }

    @Override
    public void run() {
        try {
            owner.getService().calibrate(slotId);
            owner.getActivity().runOnUiThread(new RefreshAndDismissTask(this));
        } catch(Exception e) {
            e.printStackTrace();
            owner.getActivity().runOnUiThread(new RefreshAndDismissTask(this));
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
