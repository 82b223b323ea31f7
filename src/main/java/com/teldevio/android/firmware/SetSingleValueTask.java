package com.teldevio.android.firmware;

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
        }
    }
}
