package com.teldevio.android.bero;

import android.widget.Toast;

class PairingErrorRunnable implements Runnable {
    final HomePkPairingRunnable task;
    final Exception error;
                    
    PairingErrorRunnable(HomePkPairingRunnable task, Exception error) {
        this.task = task;
        this.error = error;
    }
    
    /**
     * Shows the exception message as a toast over whichever activity hosts the fragment.
     */
    @Override
    public void run() {
        Toast.makeText(task.fragment.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
