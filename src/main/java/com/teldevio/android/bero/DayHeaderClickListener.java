/*
 * Flips a day header's expanded flag and tells the adapter which rows appeared or vanished, so the
 * list updates without a full refresh.
 */
package com.teldevio.android.bero;

import android.view.View;

class DayHeaderClickListener implements View.OnClickListener
{
	final WeeklyTableAdapter adapter;
	final DayItem            day;

	DayHeaderClickListener( WeeklyTableAdapter ownerAdapter, DayItem day )
	{
		adapter = ownerAdapter;
		this.day = day;
	}

	// Collapses or expands the day's rows (buttons row plus slots)
	@Override
	public void onClick( View view )
	{
		if( day.expanded )
		{
			day.expanded = false;
			// The range starts just below the header and covers the buttons row plus every slot,
			// so a day with two slots removes three rows.
			adapter.notifyItemRangeRemoved( day.position + 1, day.slots.size() + 1 );
		}
		else
		{
			day.expanded = true;
			adapter.notifyItemRangeInserted( day.position + 1, day.slots.size() + 1 );
			// Scrolls to the last inserted row so the whole expanded block comes into view.
			adapter.owner.recyclerView.scrollToPosition( day.position + 1 + day.slots.size() );
		}

	}
}
