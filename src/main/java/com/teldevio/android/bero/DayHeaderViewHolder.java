/*
 * View holder for a day header row, holding the day-name text and the DayView that the adapter
 * fills with that day's schedule row.
 */
package com.teldevio.android.bero;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.helpers.DayView;

class DayHeaderViewHolder extends RecyclerView.ViewHolder
{
	public TextView nameView;
	public DayView dayView;

	public DayHeaderViewHolder( View view )
	{
		super( view );
		nameView = (TextView) view.findViewById( R.id.txt_header_weekname );
		dayView = (DayView) view.findViewById( R.id.dayview );
	}
}
