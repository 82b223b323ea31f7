/*
 * Runs the firmware update on a worker thread by passing every value UpdateClickListener stored to
 * the service's updateHead. Whether the call returns or throws, the list is refreshed and the wait
 * dialog closed on the UI thread. A failure is also logged and passed to the activity's
 * showFailure.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class UpdateTask implements Runnable {

    UpdateTask(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.fragment.getService().updateHead(listener.deviceType, listener.hardwareVersion,
                    listener.slot, listener.firmwareName, listener.isIntelHex, listener.beroState);
            listener.fragment.getActivity().runOnUiThread(new UpdateDoneRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.fragment.getActivity().runOnUiThread(new UpdateDoneRunnable(this));
            ((DeviceActivity) listener.fragment.getActivity()).showFailure(ex);
        }
    }

    final UpdateClickListener listener;
}
