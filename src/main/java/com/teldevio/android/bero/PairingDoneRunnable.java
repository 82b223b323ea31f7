/*
 * Closes the fragment's progress dialog, then refreshes its state; the fragment is reached through
 * the pairing task.
 */
package com.teldevio.android.bero;

class PairingDoneRunnable implements Runnable {
    final HomePkPairingRunnable task;
                    
    PairingDoneRunnable(HomePkPairingRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.progressDialog.dismiss();
        task.fragment.refreshState();
    }
}
