/*
 * Action listener for the name-changed Snackbar; empty, as the Snackbar dismisses itself once its
 * action is tapped.
 */
package com.teldevio.android.bero;

import android.view.View;

class NameSnackbarListener implements View.OnClickListener {
    final NameChangedRunnable parent;

    NameSnackbarListener(NameChangedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
    }
}
