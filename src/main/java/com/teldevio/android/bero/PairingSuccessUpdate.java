/*
 * Swaps the progress dialog message for the success text without closing the dialog; it must run
 * on the UI thread.
 */
package com.teldevio.android.bero;

import co.cloudman.android.app.R;

class PairingSuccessUpdate implements Runnable {
    final HomePkPairingRunnable task;

    PairingSuccessUpdate(HomePkPairingRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.progressDialog.setMessage(task.fragment.getString(R.string.txt_bound_success));
    }
}
