/*
 * Run on the UI thread once cached rows are in the series: hides the spinner and redraws the
 * chart.
 */
package com.teldevio.android.bero;

class ChartLoadedRunnable implements Runnable {
	private final RoomDetailsInfoFragment mFragment;
	
	ChartLoadedRunnable(RoomDetailsInfoFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void run() {
		mFragment.setLoadingVisible(false);
		mFragment.chart.redraw();
	}
}
