package com.teldevio.android.firmware;

/**
 * The list is refreshed only if unbond returns without throwing; a failure is just logged.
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
        }
    }

    final RemoveClickListener listener;
}
