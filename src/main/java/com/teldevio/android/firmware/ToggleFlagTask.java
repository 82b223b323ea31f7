package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class ToggleFlagTask implements Runnable {
    final RfSlotFragment owner;
    final int device;
    final boolean clear;

    ToggleFlagTask(RfSlotFragment owner, int device, boolean clear) {
        this.owner = owner;
        this.device = device;
        this.clear = clear;
    }

    @Override
    public void run() {
        try {
            owner.getService().kick(device, clear);
            owner.getActivity().runOnUiThread(new DismissFlagTask(this));
        } catch(Exception e) {
            e.printStackTrace();
            owner.getActivity().runOnUiThread(new DismissFlagTask(this));
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
