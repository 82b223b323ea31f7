package com.teldevio.android.firmware;

class RefreshAndDismissTask implements Runnable {
    final SetSingleValueTask task;

    RefreshAndDismissTask(SetSingleValueTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.adapter.notifyDataSetChanged();
        task.owner.dialog.dismiss();
    }
}
