/*
 * Shows the chartable sources in a list. onCreateView inflates the layout, registers a
 * ServiceConnectedReceiver for the service-connected broadcast and tries a first load, and each
 * later broadcast loads the list again. onDestroyView unregisters that receiver, so the
 * registration lasts as long as the view.
 */
package com.teldevio.android.chart;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.cloudman.android.app.R;

/**
 * Sources tab of the schema editor: the chartable registers of all modules; a row tap adds or
 * removes its series. The list is filled once the editor's service is bound.
 */
public class SourceFragment extends Fragment {

	ListView listView;
	private ServiceConnectedReceiver receiver;

	/**
	 * Builds a new adapter each time, so a second connection does not list the registers twice.
	 */
	final void loadSources() {
		// Returns without touching the list while the fragment is detached or the service is not
		// bound yet; the service-connected broadcast brings the call back once it is.
		ChartSchemaActivity activity = (ChartSchemaActivity) getActivity();
		if (activity == null || activity.service == null)
			return;
		ChartSourceAdapter adapter = new ChartSourceAdapter(activity);
		adapter.loadRegisters(activity.service.getBero(), activity.schema);
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chart_schema_source, container, false);
		listView = (ListView) view.findViewById(R.id.chart_schema_source_list);
		receiver = new ServiceConnectedReceiver(this);
		getActivity().registerReceiver(receiver, new IntentFilter("com.teldevio.android.chart.INTENT_SERVICE_CONNECTED"));
		loadSources();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Passes the same instance registered in onCreateView, because unregisterReceiver matches
		// on the receiver object.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
}
