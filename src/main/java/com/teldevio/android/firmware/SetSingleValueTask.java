package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class SetSingleValueTask implements Runnable {
    final RfSlotFragment owner;
    final int value;

    SetSingleValueTask(RfSlotFragment owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            owner.getService().calibrate(value);
            owner.getActivity().runOnUiThread(new RefreshAndDismissTask(this));
        } catch(Exception e) {
            e.printStackTrace();
            owner.getActivity().runOnUiThread(new RefreshAndDismissTask(this));
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
