package com.teldevio.android;

import android.view.View;

/**
 * Empty on purpose: the Snackbar hides itself when its action is clicked.
 */
class SnackbarDismissListener2 implements View.OnClickListener {
    final ErrorSnackbarPoster parent;

    SnackbarDismissListener2(ErrorSnackbarPoster parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
    }
}
