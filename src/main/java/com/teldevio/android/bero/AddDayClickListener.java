/*
 * Click handler that passes its day to the owner fragment's addSlot, reaching the fragment through
 * the adapter's owner field.
 */
package com.teldevio.android.bero;

import android.view.View;

class AddDayClickListener implements View.OnClickListener
{
	final WeeklyTableAdapter adapter;
	final DayItem   day;

	AddDayClickListener( WeeklyTableAdapter ownerAdapter, DayItem day )
	{
		adapter = ownerAdapter;
		this.day = day;
	}

	@Override
	public void onClick( View view )
	{
		adapter.owner.addSlot( day );
	}
}
