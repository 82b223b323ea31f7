package com.teldevio.android.bero;

import android.view.View;

/**
 * Passes the day's index, not the DayItem, to clearDay.
 */
class ClearDayClickListener implements View.OnClickListener
{
	final WeeklyTableAdapter outer;
	final DayItem   day;

	ClearDayClickListener( WeeklyTableAdapter ownerOuter, DayItem day )
	{
		outer = ownerOuter;
		this.day = day;
	}

	@Override
	public void onClick( View view )
	{
		outer.owner.clearDay( day.index );
	}
}
