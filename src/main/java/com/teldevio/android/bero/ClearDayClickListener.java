/*
 * Click handler that asks the owner fragment, reached through the adapter, to clear the day picked
 * out by its index.
 */
package com.teldevio.android.bero;

import android.view.View;

class ClearDayClickListener implements View.OnClickListener
{
	final WeeklyTableAdapter adapter;
	final DayItem   day;

	ClearDayClickListener( WeeklyTableAdapter ownerAdapter, DayItem day )
	{
		adapter = ownerAdapter;
		this.day = day;
	}

	@Override
	public void onClick( View view )
	{
		adapter.owner.clearDay( day.index );
	}
}
