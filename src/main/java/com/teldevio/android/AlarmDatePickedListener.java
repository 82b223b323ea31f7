package com.teldevio.android;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.GregorianCalendar;

class AlarmDatePickedListener implements DialogInterface.OnClickListener {
    final DatePickerDialog dialog;
    final AlarmListFragment fragment;

    AlarmDatePickedListener(AlarmListFragment fragment, DatePickerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Midnight after the picked day becomes selectedDate, so the loaded window is the picked
        // day. Month is zero-based in both.
        fragment.selectedDate = new GregorianCalendar(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth() + 1);
        fragment.loadEvents();
    }
}
