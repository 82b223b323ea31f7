/*
 * Steps the row's line width through 1 to 5 on each tap. For example, 3 becomes 4, while 5 becomes
 * 6 and wraps to 1; then the list refreshes.
 */
package com.teldevio.android.chart;

import android.view.View;

class WidthClickListener implements View.OnClickListener {
	final ChartSourceAdapter adapter;
	
	WidthClickListener (ChartSourceAdapter context)
	{
		adapter = context;
	}
	@Override
	public void onClick(View v) {
		((SourceItem) v.getTag()).series.width++;
		if (((SourceItem) v.getTag()).series.width>5)
			((SourceItem) v.getTag()).series.width=1;
		adapter.notifyDataSetChanged();		
	}
}
