/*
 * Click handler created for each bound slot row in WeeklyTableAdapter; it keeps the slot and
 * reaches the fragment through the adapter's owner field.
 */
package com.teldevio.android.bero;

import android.view.View;

/**
 * Hands the clicked slot to the fragment's editSlot.
 */
class SlotClickListener implements View.OnClickListener
{
	final WeeklyTableAdapter adapter;
	final DaySlot slot;

	SlotClickListener( WeeklyTableAdapter ownerAdapter, DaySlot slot )
	{
		adapter = ownerAdapter;
		this.slot = slot;
	}

	@Override
	public void onClick( View view )
	{
		adapter.owner.editSlot( slot );
	}
}
