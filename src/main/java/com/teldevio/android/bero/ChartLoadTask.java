package com.teldevio.android.bero;

/**
 * Catches everything, so a failed load only logs and never reaches the thread; the spinner is
 * still cleared.
 */
class ChartLoadTask implements Runnable {
	private final RoomDetailsInfoFragment mFragment;
	
	ChartLoadTask(RoomDetailsInfoFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			mFragment.loadChartData();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (mFragment.getActivity() != null) mFragment.getActivity().runOnUiThread(new ChartRefreshRunnable(mFragment));
		}
	}
	
}
