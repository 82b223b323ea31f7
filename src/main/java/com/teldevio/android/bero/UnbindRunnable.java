package com.teldevio.android.bero;

import com.teldevio.android.DeviceActivity;

class UnbindRunnable implements Runnable {
    final UnbindConfirmListener parent;

    UnbindRunnable(UnbindConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Unbonds, then syncs; the done callback is posted only when both calls complete without
        // an exception, else the error is shown.
        try {
            parent.fragment.getBero().unbond(parent.slotId);
            parent.fragment.getBero().sync(true, false);
            parent.fragment.getActivity().runOnUiThread(new UnbindDoneRunnable(this));
        } catch (Exception e) {
            parent.fragment.progressDialog.dismiss();
            ((DeviceActivity) parent.fragment.getActivity()).showFailure(e);
            e.printStackTrace();
        }
    }
}
