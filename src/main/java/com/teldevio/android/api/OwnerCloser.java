package com.teldevio.android.api;

class OwnerCloser implements Runnable {
    final PollTask owner;

    OwnerCloser(PollTask downloader) {
        owner = downloader;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }


}
