/*
 * Action listener for the applied-changes Snackbar; its body is empty because the Snackbar
 * dismisses itself once its action is clicked.
 */
package com.teldevio.android.bero;

import android.view.View;

class DismissSnackbarListener implements View.OnClickListener {
    final AppliedSnackbarRunnable parent;

    DismissSnackbarListener(AppliedSnackbarRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
    }
}
