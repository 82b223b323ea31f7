/*
 * Shows one polled bonding status, its state and time, as the wait dialog's message. BoundingTask
 * posts one of these to the UI thread on each polling round.
 */
package com.teldevio.android.firmware;

class BoundingStatusRunnable implements Runnable {

    @Override
    public void run() {
        task.fragment.dialog.setMessage("Status: " + status.state + ", time: " + status.time);
    }

    BoundingStatusRunnable(BoundingTask task, com.teldevio.android.api.CommandStatus status) {
        this.task = task;
        this.status = status;
    }

    final BoundingTask task;
    final com.teldevio.android.api.CommandStatus status;
}
