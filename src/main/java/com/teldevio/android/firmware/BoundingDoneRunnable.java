package com.teldevio.android.firmware;

/**
 * UI-thread end of bonding, also after a failure: refreshes the list so the slot shows its state, then
 * closes the dialog.
 */
class BoundingDoneRunnable implements Runnable {

    @Override
    public void run() {
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.dialog.dismiss();
    }

    BoundingDoneRunnable(BoundingTask task) {
        this.task = task;
    }

    final BoundingTask task;
}
