/*
 * Action for the no-data snackbar's OK button; its empty body means pressing OK only closes the
 * snackbar.
 */
package com.teldevio.android;

import android.view.View;

class SnackbarDismissListener implements View.OnClickListener {
    final EventsLoadedPoster parent;

    SnackbarDismissListener(EventsLoadedPoster parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
    }
}
