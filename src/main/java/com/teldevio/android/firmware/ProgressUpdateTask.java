package com.teldevio.android.firmware;

import android.app.ProgressDialog;

class ProgressUpdateTask implements Runnable {
    final ProgressPollTask task;
    final int progress;

    ProgressUpdateTask(ProgressPollTask task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        ((ProgressDialog) task.listener.owner.dialog).setProgress(progress);
    }
}
