package com.teldevio.android;

import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
    final EventScreen fragment;

    DatePickerCancelListener(EventScreen fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancel keeps selectedDate; the dialog closes on the click itself.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
