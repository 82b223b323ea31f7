package com.teldevio.android.bero;

import android.view.View;

/**
 * Forwards the buttons-row click for its day to the fragment's copyDay.
 */
class CopyDayClickListener implements View.OnClickListener
{
	final WeeklyTableAdapter outer;
	final DayItem   day;

	CopyDayClickListener( WeeklyTableAdapter ownerOuter, DayItem day )
	{
		outer = ownerOuter;
		this.day = day;
	}

	@Override
	public void onClick( View view )
	{
		outer.owner.copyDay( day );
	}
}
