/*
 * Shows the shared schema's name in an EditText and attaches a NameWatcher, so each keystroke
 * changes the activity's ChartSchema; the text is set before the watcher is added, so filling the
 * field doesn't write back.
 */
package com.teldevio.android.chart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.cloudman.android.app.R;

/**
 * Info tab of the schema editor: the schema name.
 */
public class NameFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chart_schema_name, container, false);
		ChartSchema schema = ((ChartSchemaActivity) getActivity()).schema;
		EditText name = (EditText) view.findViewById(R.id.chart_schema_name);
		name.setText(schema.name);
		name.addTextChangedListener(new NameWatcher(schema));
		return view;
	}
}
