/*
 * Shows that a temperature apply succeeded. It reloads the rooms of its parent's fragment, then
 * shows a long Snackbar with an OK action. It works on views, so it is posted through
 * runOnUiThread.
 */
package com.teldevio.android.bero;

import android.support.design.widget.Snackbar;

import co.cloudman.android.app.R;

class AppliedSnackbarRunnable implements Runnable {
    final ApplyTempsRunnable parent;

    AppliedSnackbarRunnable(ApplyTempsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.refreshRooms();
        Snackbar.make(parent.fragment.getView(), R.string.changes_have_been_applied, Snackbar.LENGTH_LONG).setAction(android.R.string.ok, new DismissSnackbarListener(this)).show();
    }
}
