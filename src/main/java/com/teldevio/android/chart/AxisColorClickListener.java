/*
 * Opens a ColorPickerDialog preset to the axis colour; an AxisColorPickListener applies the chosen
 * colour and also gets the clicked swatch view.
 */
package com.teldevio.android.chart;

import android.view.View;

import pl.dorbezo.android.controls.ColorPickerDialog;

class AxisColorClickListener implements View.OnClickListener {
	final ChartSchema.Axis axis;

	AxisColorClickListener (ChartSchema.Axis axis)
	{
		this.axis = axis;
	}

	@Override
	public void onClick(View v) {
		ColorPickerDialog colorPicker = new ColorPickerDialog(v.getContext(), axis.color);
		colorPicker.setColorListener(new AxisColorPickListener(axis, v));
		colorPicker.show();
	}
}
