/*
 * Receives the color chosen in the picker and stores it on the serie. It then repaints the tapped
 * swatch view, so the row shows the new color at once.
 */
package pl.dorbezo.android.chart.series;

import android.view.View;

import pl.dorbezo.android.controls.OnColorPickedListener;

class ColorChangeListener implements OnColorPickedListener
{
	final ColorClickListener clickListener;
	final Serie serie;
	final View view;

	ColorChangeListener( ColorClickListener colorClickListener, Serie serie, View view )
	{
		this.clickListener 	= colorClickListener;
		this.serie 			= serie;
		this.view 			= view;
	}

	public void onColorPicked( int color )
	{
		this.serie.color = color;
		view.setBackgroundColor( color );
	}
}
