/*
 * Runnable that calls invalidate on one DayView, so DayView.refresh can queue a redraw through its
 * Handler.
 */
package com.teldevio.android.helpers;

class DayViewInvalidator implements Runnable {
	final DayView view;
	
	DayViewInvalidator(DayView view) {
		this.view=view;
	}
	
	@Override
	public void run() {
		view.invalidate();
	}
}
