package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class SetIntFromInputTask implements Runnable {
    final ParseIntInputListener listener;
    final String v;

    SetIntFromInputTask(ParseIntInputListener listener, String v) {
        this.listener = listener;
        this.v = v;
    }

    @Override
    public void run() {
        try {
            int i = Integer.parseInt(v);
            listener.owner.getBero().setRadioLevel(listener.index, i);
        } catch (Exception e) {
            e.printStackTrace();
            ((DeviceActivity) listener.owner.getActivity()).showFailure(e);
        }
    }
}
