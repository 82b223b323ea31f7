/*
 * Toggles a source row's series between vertical axis 0 and 1 when its axis cell is tapped, then
 * refreshes the list.
 */
package com.teldevio.android.chart;

import android.view.View;

class AxisClickListener implements View.OnClickListener {
	final ChartSourceAdapter adapter;
	
	AxisClickListener (ChartSourceAdapter context)
	{
		adapter = context;
	}
	@Override
	public void onClick(View v) {
		((SourceItem) v.getTag()).series.axis = ((SourceItem) v.getTag()).series.axis == 0?1:0;
		adapter.notifyDataSetChanged();	
	}
}
