/*
 * Builds one row per ChartSchema.Axis of the activity's shared schema. It fills title, limits and
 * colour swatch from that axis and attaches one listener per field that writes edits straight back
 * into the same Axis object. Nothing is copied, so the activity returns the edits with no save
 * step here.
 */
package com.teldevio.android.chart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.cloudman.android.app.R;

/**
 * Axes tab of the schema editor: title, label colour and fixed limits of each vertical axis
 * (0 left, 1 right). An empty limit is automatic.
 */
public class AxesFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chart_schema_axes, container, false);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.chart_schema_axes_list);
		ChartSchema schema = ((ChartSchemaActivity) getActivity()).schema;

		for (int i = 0; i < schema.axes.size(); i++) {
			ChartSchema.Axis axis = schema.axes.get(i);
			// Index 0 is labelled left and every other index right.
			View row = inflater.inflate(R.layout.chart_schema_axis_row, list, false);

			((TextView) row.findViewById(R.id.chart_schema_axis_label)).setText(i == 0 ? R.string.chartSchemaAxisLeft : R.string.chartSchemaAxisRight);

			EditText title = (EditText) row.findViewById(R.id.chart_schema_axis_title);
			title.setText(axis.title);
			title.addTextChangedListener(new AxisFieldWatcher(axis, AxisFieldWatcher.TITLE));

			EditText min = (EditText) row.findViewById(R.id.chart_schema_axis_min);
			// NaN shows as an empty field; any other limit is written as Java's double text, for
			// example 90.0.
			min.setText(Double.isNaN(axis.minScale) ? "" : "" + axis.minScale);
			min.addTextChangedListener(new AxisFieldWatcher(axis, AxisFieldWatcher.MIN));

			EditText max = (EditText) row.findViewById(R.id.chart_schema_axis_max);
			max.setText(Double.isNaN(axis.maxScale) ? "" : "" + axis.maxScale);
			max.addTextChangedListener(new AxisFieldWatcher(axis, AxisFieldWatcher.MAX));

			TextView color = (TextView) row.findViewById(R.id.chart_schema_axis_color);
			color.setBackgroundColor(axis.color);
			// The swatch view goes to the listener, so the picked colour can repaint it.
			color.setOnClickListener(new AxisColorClickListener(axis));

			list.addView(row);
		}
		return view;
	}
}
