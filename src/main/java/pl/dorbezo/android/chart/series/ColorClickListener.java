/*
 * Opens a color picker when a row's swatch is tapped. The picker starts from the serie's current
 * color and hands the result to a ColorChangeListener bound to that swatch.
 */
package pl.dorbezo.android.chart.series;

import android.view.View;

import pl.dorbezo.android.controls.ColorPickerDialog;

class ColorClickListener implements View.OnClickListener
{
	final SerieListAdapter adapter;
	final Serie serie;

	ColorClickListener( SerieListAdapter adapter, Serie serie )
	{
		this.adapter = adapter;
		this.serie = serie;
	}

	public void onClick( View view )
	{
		// The picker edits the serie read from the view's tag, while the title uses the
		// constructor's serie; getView sets both to the same object.
		Serie tag = (Serie)view.getTag();

		ColorPickerDialog colorPicker = new ColorPickerDialog( adapter.chart.getContext(), tag.color );
		colorPicker.setColorListener( new ColorChangeListener( this, tag, view ) );
		colorPicker.setTitle( this.serie.name );
		colorPicker.show();
	}
}
