package com.teldevio.android.bero;

class PairingErrorRunnable implements Runnable {
    final PairingRunnable2 task;
    final Exception error;
                    
    PairingErrorRunnable(PairingRunnable2 task, Exception error) {
        this.task = task;
        this.error = error;
    }
    
    /**
     * Shows the exception message. The host activity must be a RoomDetailsActivity, or the cast
     * throws.
     */
    @Override
    public void run() {
        ((RoomDetailsActivity)task.fragment.getActivity()).showToast(error.getMessage());
    }
}
