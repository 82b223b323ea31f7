/*
 * Copies a checkbox's checked state into the enabled flag of the Serie stored as that checkbox's
 * tag.
 */
package pl.dorbezo.android.chart.series;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final SerieListAdapter adapter;

	CheckChangeListener( SerieListAdapter adapter )
	{
		this.adapter = adapter;
	}

	public void onCheckedChanged( CompoundButton compoundButton, boolean isChecked )
	{
		// The tag is set in SerieListAdapter.getView, so a recycled row updates whichever serie it
		// currently shows.
		Serie serie = (Serie)compoundButton.getTag();
		serie.enabled = isChecked;
	}

}
