/*
 * Action for the error snackbar's OK button; its empty body means pressing OK only closes the
 * snackbar.
 */
package com.teldevio.android;

import android.view.View;

class ErrorSnackbarDismissListener implements View.OnClickListener {
    final ErrorSnackbarPoster parent;

    ErrorSnackbarDismissListener(ErrorSnackbarPoster parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
    }
}
