/*
 * Opens a color picker seeded with the row's series color. The picked color goes to
 * ColorPickListener, which receives the tapped view. getView attaches this listener only when the
 * row has a series.
 */
package com.teldevio.android.chart;

import android.view.View;

import pl.dorbezo.android.controls.ColorPickerDialog;

class ColorClickListener implements View.OnClickListener {
	final ChartSourceAdapter adapter;
	
	ColorClickListener (ChartSourceAdapter context)
	{
		adapter = context;
	}
	@Override
	public void onClick(View v) {
		ColorPickerDialog colorPicker = new ColorPickerDialog(adapter.context, ((SourceItem) v.getTag()).series.color );
		colorPicker.setColorListener( new ColorPickListener(this, v));
		colorPicker.show();
	}
}
