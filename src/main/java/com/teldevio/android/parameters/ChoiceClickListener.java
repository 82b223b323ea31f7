/*
 * Handles a pick in the single-choice dialog. It closes the dialog and writes the picked item's id
 * as text to register r, through the page's write path with its progress dialog.
 */
package com.teldevio.android.parameters;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.teldevio.android.api.Register;

class ChoiceClickListener implements DialogInterface.OnClickListener
{
	final ParamPageFragment page;
	final ArrayAdapter<ChoiceItem> adapter;
	final Register r;
	ChoiceClickListener(ParamPageFragment page, ArrayAdapter<ChoiceItem> adapter, Register r)
	{
		this.page = page;
		this.adapter = adapter;
		this.r = r;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{
		ChoiceItem ci;
		dialog.dismiss();
		ci = adapter.getItem(i);
		page.writeValue(r, Integer.toString(ci.id));
	}
}
