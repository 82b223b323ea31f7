/*
 * Closes the fragment's progress dialog, reached through the unbind task and its confirm listener.
 */
package com.teldevio.android.bero;

class UnbindDoneRunnable implements Runnable {
    final UnbindRunnable parent;

    UnbindDoneRunnable(UnbindRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.fragment.progressDialog.dismiss();
    }
}
