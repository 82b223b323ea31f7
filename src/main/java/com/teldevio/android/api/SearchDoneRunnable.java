/*
 * Runnable that tells a PollTask's callback the search is complete, and does nothing if that
 * callback is null.
 */
package com.teldevio.android.api;

class SearchDoneRunnable implements Runnable {
    final PollTask owner;

    SearchDoneRunnable(PollTask task) {
        owner = task;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }


}
