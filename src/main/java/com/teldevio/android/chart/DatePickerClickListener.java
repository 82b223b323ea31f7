/*
 * When the date dialog's button is pressed, stores a new calendar for the picked day at midnight
 * on the owning chart fragment, then asks it to reload the chart.
 */
package com.teldevio.android.chart;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.GregorianCalendar;

class DatePickerClickListener implements DialogInterface.OnClickListener {

	final ChartFragment owner;
	final DatePickerDialog dialog;

	DatePickerClickListener(ChartFragment d, DatePickerDialog dd) {
		owner = d;
		dialog = dd;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// DatePicker months are zero-based, as GregorianCalendar expects, so the month passes
		// through unchanged.
		owner.calendar = new GregorianCalendar(dialog
				.getDatePicker().getYear(), dialog
				.getDatePicker().getMonth(), dialog
				.getDatePicker().getDayOfMonth());
		owner.reloadChart();
	}
}
