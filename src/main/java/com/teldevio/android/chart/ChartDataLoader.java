/*
 * Runs on a worker thread and fills channels, titles, dates and values. ChartDataUpdater, posted
 * to the UI thread at the end, reads these fields. If the fragment has lost its activity, the
 * loader only closes the dialog.
 */
package com.teldevio.android.chart;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches one day, from the fragment's calendar to the same time a day later, of every series of
 * the fragment's schema from the server's float archive, then hands the values to the UI thread.
 * Channels are "vid_tid"; each archive row carries its UTC date and the values as c_vid_tid.
 */
class ChartDataLoader implements Runnable {
	final ChartFragment fragment;
	final AlertDialog dialog;
	final ChartSchema schema;
	final Calendar start;
	final Calendar stop;

	String[] channels;
	String[] titles;
	long[] dates = new long[0];
	/**
	 * values[row][series]; NaN where the row has no value for the series.
	 */
	double[][] values = new double[0][];

	ChartDataLoader (ChartFragment context, AlertDialog dialog)
	{
		fragment = context;
		this.dialog = dialog;
		schema = context.schema;
		// The calendar is cloned, so a change of day in the fragment during the load doesn't move
		// this range.
		start = (Calendar) context.calendar.clone();
		stop = (Calendar) start.clone();
		// Adding to DAY_OF_MONTH rolls over into the next month or year as needed.
		stop.add(Calendar.DAY_OF_MONTH, 1);
	}

	@Override
	public void run() {
		channels = new String[schema.params.size()];
		titles = new String[schema.params.size()];
		for (int i = 0; i < channels.length; i++) {
			channels[i] = schema.params.get(i).deviceId + "_" + schema.params.get(i).name;
			// The register id is the fallback title when the device or register is not known.
			titles[i] = schema.params.get(i).name;
		}
		try {
			Bero bero = fragment.getBero();
			for (int i = 0; i < channels.length; i++) {
				VirtualDevice device = bero.getDevice(schema.params.get(i).deviceId);
				// An unknown device or register leaves the fallback title in place.
				Register register = device != null ? device.getRegisterByName(schema.params.get(i).name) : null;
				if (register != null)
					titles[i] = register.name;
			}
			// The archive is kept on the server only.
			if (channels.length > 0 && bero.hasHost()) {
				NodeList rows = bero.getFloatArchive(start, stop, channels);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Archive dates are read as UTC and give epoch milliseconds comparable with the
				// calendars' getTimeInMillis.
				format.setTimeZone(TimeZone.getTimeZone("utc"));
				long[] rowDates = new long[rows.getLength()];
				double[][] rowValues = new double[rows.getLength()][channels.length];
				for (int i = 0; i < rows.getLength(); i++) {
					Element row = (Element) rows.item(i);
					rowDates[i] = format.parse(row.getAttribute("date")).getTime();
					for (int j = 0; j < channels.length; j++) {
						try {
							// Example: channel "100_temp" is read from attribute "c_100_temp"; a
							// missing attribute gives "" and so NaN, which leaves a gap for that
							// row.
							rowValues[i][j] = Double.parseDouble(row.getAttribute("c_" + channels[j]));
						} catch (NumberFormatException e) {
							rowValues[i][j] = Double.NaN;
						}
					}
				}
				// Both arrays are replaced together only after every row has parsed, so a failure
				// keeps the empty arrays and the updater draws empty series.
				dates = rowDates;
				values = rowValues;
			}
		} catch (Exception e) {
			// Errors are only logged; the code below still runs, so the dialog is always closed.
			Log.e(ChartFragment.TAG, "Chart data not loaded", e);
		}

		// getActivity is null once the fragment is detached; then there is no chart to update and
		// only the dialog is dismissed, from this thread.
		Activity activity = fragment.getActivity();
		if (activity != null)
			activity.runOnUiThread(new ChartDataUpdater(this));
		else
			dialog.dismiss();
	}
}
