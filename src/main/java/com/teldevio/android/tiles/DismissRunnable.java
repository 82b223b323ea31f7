package com.teldevio.android.tiles;

/**
 * Posted to the UI thread so the progress dialog closes there after a successful write.
 */
class DismissRunnable implements Runnable {
    final RefreshTask task;
    DismissRunnable(RefreshTask refreshTask) {
        this.task = refreshTask;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
    }
}
