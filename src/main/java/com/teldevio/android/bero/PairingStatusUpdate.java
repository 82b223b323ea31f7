/*
 * Rewrites the progress dialog message with a formatted string built from the task's slot id and
 * the status time. Because it changes a dialog, it must run on the UI thread.
 */
package com.teldevio.android.bero;

import co.cloudman.android.app.R;

import com.teldevio.android.api.CommandStatus;

class PairingStatusUpdate implements Runnable {
    final HomePkPairingRunnable task;
    final CommandStatus status;

    PairingStatusUpdate(HomePkPairingRunnable task, CommandStatus status) {
        this.task = task;
        this.status = status;
    }
    
    @Override
    public void run() {
        task.fragment.progressDialog.setMessage(task.fragment.getString(R.string.txt_bound_press_button, task.slotId, status.time));
    }
}
