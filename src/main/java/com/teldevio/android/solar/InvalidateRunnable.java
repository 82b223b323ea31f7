/*
 * When run, invalidates the diagram view so it is redrawn; SolarDiagramView posts it through its
 * handler.
 */
package com.teldevio.android.solar;

class InvalidateRunnable implements Runnable {

	final SolarDiagramView view;

	InvalidateRunnable(SolarDiagramView v) {
		view = v;
	}

	@Override
	public void run() {
		view.invalidate();
	}
}
