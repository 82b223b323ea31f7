/*
 * Writes a register value through the owner's API on a worker thread, then posts
 * RefreshAdapterTask to redraw the list. Any exception is printed and passed to showFailure, so
 * the owner's activity must be a DeviceActivity.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class RegisterValueTask implements Runnable {
    final RegisterInputListener listener;
    final String value;

    RegisterValueTask(RegisterInputListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // The raw string goes out with the register's device id and tid.
            listener.owner.getBero().setRegister(
                    listener.register.device.deviceId,
                    listener.register.tid,
                    value);
            listener.owner.getActivity().runOnUiThread(new RefreshAdapterTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            ((DeviceActivity) listener.owner.getActivity()).showFailure(e);
        }
    }
}
