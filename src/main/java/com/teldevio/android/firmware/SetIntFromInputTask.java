package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class SetIntFromInputTask implements Runnable {
    final ParseIntInputListener listener;
    final String value;

    SetIntFromInputTask(ParseIntInputListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            int i = Integer.parseInt(value);
            listener.owner.getBero().setRadioLevel(listener.slotId, i);
        } catch (Exception e) {
            e.printStackTrace();
            ((DeviceActivity) listener.owner.getActivity()).showFailure(e);
        }
    }
}
