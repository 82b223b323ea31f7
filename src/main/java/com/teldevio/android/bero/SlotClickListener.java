package com.teldevio.android.bero;

import android.view.View;

/**
 * Hands the clicked slot to the fragment's editSlot.
 */
class SlotClickListener implements View.OnClickListener
{
	final WeeklyTableAdapter outer;
	final DaySlot slot;

	SlotClickListener( WeeklyTableAdapter ownerOuter, DaySlot slot )
	{
		outer = ownerOuter;
		this.slot = slot;
	}

	@Override
	public void onClick( View view )
	{
		outer.owner.editSlot( slot );
	}
}
