package com.teldevio.android.bero;

/**
 * Posted after the archive fetch. It hides the spinner and redraws.
 */
class ChartRefreshRunnable implements Runnable {
	private final RoomDetailsInfoFragment mFragment;
	
	ChartRefreshRunnable(RoomDetailsInfoFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void run() {
		mFragment.setLoadingVisible(false);
		mFragment.chart.redraw();
	}
}
