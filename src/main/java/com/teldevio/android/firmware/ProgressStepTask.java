/*
 * Posted to the UI thread by SyncSensorNamesTask to move the owner's progress dialog to a given
 * step; owner.dialog must be a ProgressDialog or the cast throws.
 */
package com.teldevio.android.firmware;

import android.app.ProgressDialog;

class ProgressStepTask implements Runnable {
    final SyncSensorNamesTask task;
    final int progress;

    ProgressStepTask(SyncSensorNamesTask task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        ((ProgressDialog) task.owner.dialog).setProgress(progress);
    }
}
