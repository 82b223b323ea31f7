/*
 * Toggles whether a register is charted. An existing series is removed from the schema's params
 * and cleared. Otherwise a new SeriesConfig is added, named by the register tid, with the default
 * color, axis and width.
 */
package com.teldevio.android.chart;

import android.view.View;

class EnableClickListener implements View.OnClickListener {
	final ChartSourceAdapter adapter;
	
	EnableClickListener (ChartSourceAdapter context)
	{
		adapter = context;
	}
	
	@Override
	public void onClick(View view)  {
		SourceItem item=(SourceItem) view.getTag();
		if (item.series!=null) {
			adapter.schema.params.remove(item.series);
			item.series=null;
		} else {
			item.series=new SeriesConfig();
			item.series.name=item.registerTid;
			item.series.deviceId=item.deviceId;
			adapter.schema.params.add(item.series);
		}

		adapter.notifyDataSetChanged();
	}
}
