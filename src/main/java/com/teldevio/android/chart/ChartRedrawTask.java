/*
 * Posted to the UI thread by SchemaLoadTask after it has set the fragment's schema; redraws the
 * chart through reloadChart.
 */
package com.teldevio.android.chart;

class ChartRedrawTask implements Runnable {
	final SchemaLoadTask task;
	
	ChartRedrawTask (SchemaLoadTask context)
	{
		this.task = context;
	}
	
	@Override
	public void run() {
		task.listener.fragment.reloadChart();
	}
	
}
