/*
 * Background job that sends rate and power for one slot through the owner's Bero. It then posts
 * DismissRadioParamsTask to the UI thread whether the call succeeded or threw. A thrown exception
 * is also printed and reported through DeviceActivity.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class RadioParamsTask implements Runnable {
    final RfSlotFragment owner;
    final int slotId;
    final int rate;
    final int power;

    RadioParamsTask(RfSlotFragment owner, int slotId, int rate, int power) {
        this.owner = owner;
        this.slotId = slotId;
        this.rate = rate;
        this.power = power;
    }

    @Override
    public void run() {
        try {
            owner.getBero().setRadioParams(slotId, rate, power);
            owner.getActivity().runOnUiThread(new DismissRadioParamsTask(this));
        } catch(Exception e) {
            e.printStackTrace();
            owner.getActivity().runOnUiThread(new DismissRadioParamsTask(this));
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
