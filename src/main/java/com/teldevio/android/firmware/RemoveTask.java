package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

/**
 * The list is refreshed only if unbond returns without throwing; a failure is logged and shown.
 */
class RemoveTask implements Runnable {

    RemoveTask(RemoveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.fragment.getBero().unbond(listener.slot);
            listener.fragment.getActivity().runOnUiThread(new RemoveDoneRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            ((DeviceActivity) listener.fragment.getActivity()).showFailure(ex);
        }
    }

    final RemoveClickListener listener;
}
