/*
 * Runs on the UI thread after a rename. It reloads the rooms of the parent's fragment and shows a
 * long Snackbar that the name changed, with an OK action.
 */
package com.teldevio.android.bero;

import android.support.design.widget.Snackbar;

import co.cloudman.android.app.R;

class NameChangedRunnable implements Runnable {
    final RenameRunnable parent;

    NameChangedRunnable(RenameRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.refreshRooms();
        Snackbar.make(parent.fragment.getView(), R.string.name_was_changed, Snackbar.LENGTH_LONG).setAction(android.R.string.ok, new NameSnackbarListener(this)).show();
    }
}
