package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Intentionally empty; the dialog closes on its own after the press.
 */
class HourRangeCancelListener implements DialogInterface.OnClickListener {
    /**
     * Kept as a reference only; onClick does not read it.
     */
    final HourRangeDialogFragment fragment;

    HourRangeCancelListener(HourRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
