/*
 * Runs on the UI thread after the loader's run has finished, and reads the loader's fields
 * directly.
 */
package com.teldevio.android.chart;

import pl.dorbezo.android.chart.VenChart;
import pl.dorbezo.android.chart.axis.Axis;
import pl.dorbezo.android.chart.axis.AxisMode;
import pl.dorbezo.android.chart.series.Serie_LinePath;

/**
 * Puts the values fetched by a ChartDataLoader on the chart: one series per schema entry, the
 * horizontal axis fixed to the loaded day, the vertical axes set from the schema; then redraws
 * and closes the progress dialog.
 */
class ChartDataUpdater implements Runnable {
	final ChartDataLoader loader;

	ChartDataUpdater (ChartDataLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void run() {
		ChartSchema schema = loader.schema;
		VenChart chart = loader.fragment.chart;

		chart.series.clear();
		for (int j = 0; j < loader.channels.length; j++) {
			SeriesConfig param = schema.params.get(j);
			// Series j pairs schema entry j with the loader's channel j and title j; every archive
			// row adds one point, NaN values included.
			Serie_LinePath serie = loader.fragment.createSeries(loader.titles[j], loader.channels[j], param.axis, param.width, param.color);
			for (int i = 0; i < loader.dates.length; i++)
				serie.addValue(loader.dates[i], loader.values[i][j]);
		}

		// A zoom left from the previous day would hide the new one.
		for (Axis axis : chart.horizontalAxes)
			axis.undoZoom(true);
		// The horizontal axis spans exactly the requested day, even when the archive returned no
		// rows.
		chart.horizontalAxes.get(0).setMin(AxisMode.Manual, loader.start.getTimeInMillis());
		chart.horizontalAxes.get(0).setMax(AxisMode.Manual, loader.stop.getTimeInMillis());

		for (int i = 0; i < chart.verticalAxes.size(); i++) {
			Axis axis = chart.verticalAxes.get(i);
			axis.undoZoom(true);
			// Vertical axes beyond those in the schema only have their zoom undone and keep their
			// other settings.
			if (i < schema.axes.size()) {
				ChartSchema.Axis settings = schema.axes.get(i);
				axis.title = settings.title;
				axis.setLabelColor(settings.color);
				// A NaN limit selects the automatic mode; any other limit is fixed.
				axis.setMin(Double.isNaN(settings.minScale) ? AxisMode.Auto : AxisMode.Manual, settings.minScale);
				axis.setMax(Double.isNaN(settings.maxScale) ? AxisMode.Auto : AxisMode.Manual, settings.maxScale);
			}
		}

		chart.redraw();
		loader.dialog.dismiss();
	}
}
