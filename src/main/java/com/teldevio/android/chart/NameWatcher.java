/*
 * Only afterTextChanged acts; it stores the whole current text, so an emptied field gives an empty
 * name, not the old one.
 */
package com.teldevio.android.chart;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the edited name into the schema as it is typed.
 */
class NameWatcher implements TextWatcher {
	final ChartSchema schema;

	NameWatcher (ChartSchema schema)
	{
		this.schema = schema;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		schema.name = s.toString();
	}
}
