package com.teldevio.android;

class BackupListRefresher implements Runnable {

    final BackupFetchTask task;

    BackupListRefresher(BackupFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Must run on the UI thread, after BackupFetchTask has swapped the items.
        task.fragment.backupAdapter.notifyDataSetChanged();
    }
}
