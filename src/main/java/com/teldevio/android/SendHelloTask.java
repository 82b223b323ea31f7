/*
 * Sends a hello command carrying the device's hardware id as sn through the activity's device API,
 * off the UI thread.
 */
package com.teldevio.android;

class SendHelloTask implements Runnable {
    final DeviceMenuListener listener;

    SendHelloTask(DeviceMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.deviceApi.sendBroadcast("#cmd_hello.cgi?sn="+ listener.device.hardwareId);
    }
}
