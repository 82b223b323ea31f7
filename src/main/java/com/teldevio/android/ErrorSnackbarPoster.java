/*
 * Runs on the UI thread after an event load fails: it stops the pull-to-refresh spinner and shows
 * the exception message in a long snackbar with an OK action.
 */
package com.teldevio.android;

import android.support.design.widget.Snackbar;

class ErrorSnackbarPoster implements Runnable {
    final EventLoadTask loader;
    final Exception error;

    ErrorSnackbarPoster(EventLoadTask loader, Exception error) {
        this.loader = loader;
        this.error = error;
    }

    public void run() {
        loader.fragment.refreshLayout.setRefreshing(false);
        Snackbar
                .make(loader.fragment.getView(), error.getMessage(), Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, new ErrorSnackbarDismissListener(this))
                .show();
    }
}
