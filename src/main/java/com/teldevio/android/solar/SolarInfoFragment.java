/*
 * Screen that shows the info schematic with live register values. While resumed, it listens for
 * update, connect and service-connected broadcasts and redraws the diagram on each one; it also
 * redraws once on resume. The receiver is registered in onResume and removed in onPause, so those
 * two calls must stay paired. All data comes from the hosting activity, which must be a
 * DeviceActivity.
 */
package com.teldevio.android.solar;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;

public class SolarInfoFragment extends Fragment {

	private SolarDiagramView diagramView;
	private BroadcastReceiver updateReceiver = new SolarInfoReceiver(this);

	public SolarInfoFragment() {

	}

	/**
	 * Rebuilds the label layout and redraws it; when getBero returns null or there are no devices,
	 * drawValues draws nothing.
	 */
	final void refreshDiagram() {
		diagramView.setBeroInfo(getBero());
		diagramView.drawValues();
		diagramView.postRedraw();
	}

	/**
	 * Returns null while the fragment is not attached to an activity.
	 */
	public Bero getBero() {
		FragmentActivity act;
		act = getActivity();
		if (act != null) {
			return ((DeviceActivity) act).getBero();
		} else {
			return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View result = inflater.inflate(R.layout.fragment_solar_info, container, false);
		((DeviceActivity) getActivity()).setupToolbar((Toolbar) result.findViewById(R.id.toolbar));
		diagramView = (SolarDiagramView) result.findViewById(R.id.solarinfodiagramview);
		// Set before the view is laid out, so onSizeChanged decodes this image and uses white for
		// the margins.
		diagramView.setImage(R.drawable.schematinfo, Color.WHITE);
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(updateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.teldevio.android.api.INTENT_UPDATE");
		intentFilter.addAction("com.teldevio.android.api.INTENT_CONNECT");
		intentFilter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
		getActivity().registerReceiver(updateReceiver, intentFilter);
		// Draws at once instead of waiting for the next broadcast.
		refreshDiagram();
	}
}
