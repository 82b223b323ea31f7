package com.teldevio.android.api;

class OwnerCloser implements Runnable {
    final UpdateDownloader owner;

    OwnerCloser(UpdateDownloader downloader) {
        owner = downloader;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }


}
