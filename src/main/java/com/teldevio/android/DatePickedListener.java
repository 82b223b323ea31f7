package com.teldevio.android;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.GregorianCalendar;

class DatePickedListener implements DialogInterface.OnClickListener {
    final EventListFragment fragment;
    final DatePickerDialog dialog;

    DatePickedListener(EventListFragment fragment, DatePickerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Month is zero-based in both DatePicker and Calendar.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        // This gives midnight at the end of the picked day (lenient: day + 1 rolls over). loadEvents
        // then covers the 24 hours before it, so the header shows the picked day.
        fragment.date = new GregorianCalendar(
            dialog.getDatePicker().getYear(),
            dialog.getDatePicker().getMonth(),
            dialog.getDatePicker().getDayOfMonth() + 1
        );
        fragment.loadEvents();
    }
}
