/*
 * Stores a picked colour in the axis and paints the swatch view with it, so the schema and the
 * screen show the same value.
 */
package com.teldevio.android.chart;

import android.view.View;

import pl.dorbezo.android.controls.OnColorPickedListener;

class AxisColorPickListener implements OnColorPickedListener {
	final ChartSchema.Axis axis;
	final View view;

	AxisColorPickListener (ChartSchema.Axis axis, View swatch)
	{
		this.axis = axis;
		view = swatch;
	}

	@Override
	public void onColorPicked(int color) {
		axis.color = color;
		view.setBackgroundColor(color);
	}
}
