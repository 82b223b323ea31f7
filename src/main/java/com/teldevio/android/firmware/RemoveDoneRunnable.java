/*
 * Runs on the UI thread after a successful unbond and only refreshes the list; RemoveClickListener
 * has already closed the confirmation.
 */
package com.teldevio.android.firmware;

class RemoveDoneRunnable implements Runnable {

    RemoveDoneRunnable(RemoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.fragment.adapter.notifyDataSetChanged();
    }

    final RemoveTask task;
}
