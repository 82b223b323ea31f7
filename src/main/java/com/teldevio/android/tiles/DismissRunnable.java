/*
 * Closes the progress dialog held by a SetValueTask when run.
 */
package com.teldevio.android.tiles;

class DismissRunnable implements Runnable {
    final SetValueTask task;
    DismissRunnable(SetValueTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
    }
}
