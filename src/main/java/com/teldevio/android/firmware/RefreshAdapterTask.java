/*
 * Runs on the UI thread after a register write, so the owner's list adapter redraws with the new
 * value.
 */
package com.teldevio.android.firmware;

class RefreshAdapterTask implements Runnable {
    final RegisterValueTask task;

    RefreshAdapterTask(RegisterValueTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.owner.adapter.notifyDataSetChanged();
    }
}
