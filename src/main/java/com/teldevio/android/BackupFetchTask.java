package com.teldevio.android;

class BackupFetchTask implements Runnable {

    final BackupFragment fragment;

    BackupFetchTask(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The whole item list is replaced off the UI thread. Any exception, including a null
            // device, is only printed.
            fragment.backupAdapter.items = fragment.getDevice().getUserDataList("REGISTER_BACKUP");
            fragment.getActivity().runOnUiThread(new BackupListRefresher(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
