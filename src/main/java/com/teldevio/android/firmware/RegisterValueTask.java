package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class RegisterValueTask implements Runnable {
    final RegisterInputListener listener;
    final String v;

    RegisterValueTask(RegisterInputListener listener, String v) {
        this.listener = listener;
        this.v = v;
    }

    @Override
    public void run() {
        try {
            listener.owner.getBero().setRegister(
                    listener.register.device.deviceId,
                    listener.register.tid,
                    v);
            listener.owner.getActivity().runOnUiThread(new RefreshAdapterTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            ((DeviceActivity) listener.owner.getActivity()).showFailure(e);
        }
    }
}
