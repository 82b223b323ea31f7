/*
 * Row model for ChartSourceAdapter. It holds a register's identity and the series that charts it,
 * or null when the register is not charted.
 */
package com.teldevio.android.chart;

class SourceItem {
	public String deviceIdText;
	public String registerName;
	public int deviceId;
	public String registerTid;
	public int color;
	public SeriesConfig series;

	final ChartSourceAdapter adapter;
	
	SourceItem (ChartSourceAdapter context)
	{
		adapter = context;
	}
}
