package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class SetTripleValueTask implements Runnable {
    final RfSlotFragment owner;
    final int device;
    final int property;
    final int value;

    SetTripleValueTask(RfSlotFragment owner, int device, int property, int value) {
        this.owner = owner;
        this.device = device;
        this.property = property;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            owner.getBero().setRadioParams(device, property, value);
            owner.getActivity().runOnUiThread(new DismissTripleValueTask(this));
        } catch(Exception e) {
            e.printStackTrace();
            owner.getActivity().runOnUiThread(new DismissTripleValueTask(this));
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
