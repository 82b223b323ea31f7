package com.teldevio.android.bero;

/**
 * Posted after the archive fetch. It adds the fetched points, hides the spinner and redraws.
 */
class ChartRefreshRunnable implements Runnable {
	private final RoomDetailsInfoFragment mFragment;
	
	ChartRefreshRunnable(RoomDetailsInfoFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void run() {
		mFragment.addFetchedPoints();
		mFragment.setLoadingVisible(false);
		mFragment.chart.redraw();
	}
}
