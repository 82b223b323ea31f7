/*
 * Writes the picked color into the series of the SourceItem tagged on the tapped view. It then
 * refreshes the adapter so getView repaints the swatch.
 */
package com.teldevio.android.chart;

import android.view.View;

import pl.dorbezo.android.controls.OnColorPickedListener;

class ColorPickListener implements OnColorPickedListener {
	final ColorClickListener parent;
	final View view;
	
	ColorPickListener (ColorClickListener context, View responsibleView)
	{
		parent = context;
		view = responsibleView;
	}
	
	@Override
	public void onColorPicked(int color) {
		((SourceItem) view.getTag()).series.color = color;				
		parent.adapter.notifyDataSetChanged();	
	}
}
