package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.ApiException;

/**
 * Runs the head update off the UI thread.
 */
class UpdateTask implements Runnable {

    UpdateTask(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.fragment.getService().updateHead(listener.deviceType, listener.firmwareVersion,
                    listener.slot, listener.firmwareName, listener.keepSettings, listener.mode);
            listener.fragment.getActivity().runOnUiThread(new UpdateDoneRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.fragment.getActivity().runOnUiThread(new UpdateDoneRunnable(this));
            ((DeviceActivity) listener.fragment.getActivity()).showFailure(ex instanceof ApiException ? (ApiException) ex : new ApiException(ex.toString()));
        }
    }

    final UpdateClickListener listener;
}
