/*
 * One instance per EditText; the field constant chooses which Axis member it writes, and only
 * afterTextChanged acts.
 */
package com.teldevio.android.chart;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies one edited field of an axis into the schema as it is typed. A limit that is empty or not
 * a number becomes NaN, which leaves it automatic.
 */
class AxisFieldWatcher implements TextWatcher {
	/**
	 * Field selectors; any value other than TITLE or MIN is treated as MAX.
	 */
	static final int TITLE = 0;
	static final int MIN = 1;
	static final int MAX = 2;

	final ChartSchema.Axis axis;
	final int field;

	AxisFieldWatcher (ChartSchema.Axis axis, int field)
	{
		this.axis = axis;
		this.field = field;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (field == TITLE) {
			axis.title = s.toString();
			return;
		}
		double value;
		try {
			// Example: "90" gives 90.0, while "" or a lone "-" throws and gives NaN, so a
			// half-typed limit counts as automatic until it parses.
			value = Double.parseDouble(s.toString());
		} catch (NumberFormatException e) {
			value = Double.NaN;
		}
		if (field == MIN)
			axis.minScale = value;
		else
			axis.maxScale = value;
	}
}
