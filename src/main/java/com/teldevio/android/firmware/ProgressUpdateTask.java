/*
 * UI-thread step that sets the progress of the dialog reached through MinPosTask's listener owner;
 * that dialog must be a ProgressDialog.
 */
package com.teldevio.android.firmware;

import android.app.ProgressDialog;

class ProgressUpdateTask implements Runnable {
    final MinPosTask task;
    final int progress;

    ProgressUpdateTask(MinPosTask task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        ((ProgressDialog) task.listener.owner.dialog).setProgress(progress);
    }
}
