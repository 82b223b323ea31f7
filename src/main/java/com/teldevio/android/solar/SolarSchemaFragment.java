/*
 * Screen with the house diagram and four circuit buttons; each button shows a register's name and
 * value and opens a popup of that register's allowed values. Choosing a value calls saveSetting,
 * which shows a blocking progress dialog and writes the value on a background thread through
 * SaveRunnable; SaveDoneRunnable then calls refresh on the UI thread. refresh also runs on resume
 * and on update or service-connected broadcasts while the screen is resumed. All data is read from
 * device 0 of the hosting DeviceActivity.
 */
package com.teldevio.android.solar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;

import java.util.Set;

public class SolarSchemaFragment extends Fragment implements View.OnClickListener {
	/**
	 * Register keys of the four circuits; button i carries tag i and shows CIRCUIT_KEYS[i].
	 */
	final static String[] CIRCUIT_KEYS = { "hotwater", "heating", "immersion", "aux" };

	private SolarDiagramView diagramView;
	private Button buttons[] = new Button[4];
	private BroadcastReceiver updateReceiver = new SolarSchemaReceiver(this);

	public SolarSchemaFragment() {
		// Required empty public constructor
	}

	/**
	 * Adds getLeft up the parent chain to get the view's x inside the root view, stopping at the
	 * root's direct child. Example: a button at left 10 inside a layout at left 30 under the root
	 * gives 40.
	 */
	private int getViewX(View v) {
		if (v.getParent() == v.getRootView())
			return v.getLeft();
		else
			return v.getLeft() + getViewX((View) v.getParent());
	}

	/**
	 * Walks the parent chain the same way as getViewX, but for the top edge.
	 */
	private int getViewY(View v) {
		if (v.getParent() == v.getRootView())
			return v.getTop();
		else
			return v.getTop() + getViewY((View) v.getParent());
	}

	private void bindButtonLabel(Button btn, Register reg) {

		// Two lines, the name above the value, both in upper case.
		btn.setText(reg.name.toUpperCase() + "\n" + reg.getValue().toUpperCase());
	}

	/**
	 * Does nothing without a data source or with no devices. Otherwise it resets the diagram
	 * labels, redraws them, and relabels the four buttons from device 0's circuit registers.
	 */
	final void refresh() {

		if (getBero() != null && getBero().getDeviceCount() != 0) {

			diagramView.setBeroHome(getBero());
			diagramView.drawValues();
			diagramView.postRedraw();

			for (int i = 0; i < 4; i++) {
				bindButtonLabel(buttons[i], getBero().getDevice(0).getRegister(CIRCUIT_KEYS[i]));
			}
		}
	}

	public Bero getBero() {
		FragmentActivity act;
		act = getActivity();
		if (act != null) {
			return ((DeviceActivity) act).getBero();
		} else {
			return null;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// The popup reads device 0, so without it the tap is ignored.
		if (getBero() == null || getBero().getDevice(0) == null)
			return;

		final PopupWindow window = new PopupWindow(getActivity());
		View ll = LayoutInflater.from(getActivity()).inflate(R.layout.popup, null);
		// The tag set in onCreateView, which is the circuit index.
		int circuitIndex = (Integer) v.getTag();
		final Register reg = getBero().getDevice(0).getRegister(CIRCUIT_KEYS[circuitIndex]);

		// Adds one popup row per enum entry: the key is the value that gets stored and the map
		// value is the caption shown.
		for (String key : (Set<String>) reg.getEnumValues().keySet()) {
			View _view = getActivity().getLayoutInflater().inflate(R.layout.popup_button, null);
			Button btn = (Button) _view.findViewById(R.id.button);

			ImageButton imbtn = (ImageButton) _view.findViewById(R.id.button_calendar);

			// Only the option with key 4 shows the calendar button, which opens the weekly table
			// for this register.
			if (key.equals("4")) {
				Log.d("","Calendar visible");
				imbtn.setVisibility(View.VISIBLE);
				imbtn.setOnClickListener(new WeeklyTableClickListener(this, window, reg));
			}

			// The key becomes the tag that PopupItemClickListener saves.
			btn.setTag(key);
			btn.setText((CharSequence) reg.getEnumValues().get(key));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 2, 4, 2);
			((LinearLayout) ll).addView(_view, params);
			btn.setOnClickListener(new PopupItemClickListener(this, window, circuitIndex));

		}

		window.setContentView(ll);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup is as wide as the button; the content is measured at that width with unbounded
		// height to get the height needed to place it above the button.
		window.setWidth(v.getWidth());
		ll.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		window.setFocusable(true);
		// Stays selected while the popup is open; PopupDismissListener clears it.
		v.setSelected(true);
		window.setOnDismissListener(new PopupDismissListener(this, v));

		// Placed in root-view coordinates so its bottom edge meets the button's top edge.
		window.showAtLocation(v.getRootView(), Gravity.NO_GRAVITY, getViewX(v), getViewY(v) - ll.getMeasuredHeight());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View result = inflater.inflate(R.layout.fragment_solar_schema, container, false);
		((DeviceActivity) getActivity()).setupToolbar((Toolbar) result.findViewById(R.id.toolbar));
		buttons[0] = (Button) result.findViewById(R.id.btn_solar1);
		buttons[1] = (Button) result.findViewById(R.id.btn_solar2);
		buttons[2] = (Button) result.findViewById(R.id.btn_solar3);
		buttons[3] = (Button) result.findViewById(R.id.btn_solar4);
		// Tag i links each button to CIRCUIT_KEYS[i] for onClick.
		for (int i = 0; i < 4; i++) {
			buttons[i].setTag(i);
			buttons[i].setOnClickListener(this);
		}
		diagramView = (SolarDiagramView) result.findViewById(R.id.solardiagramview);
		diagramView.setImage(R.drawable.solar_house, Color.WHITE);
		// Wider boxes than the default 9 percent, to fit this screen's values.
		diagramView.boxWidth = 16.0f;
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the registration made in onResume.
		getActivity().unregisterReceiver(updateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.teldevio.android.api.INTENT_UPDATE");
		intentFilter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
		getActivity().registerReceiver(updateReceiver, intentFilter);
		refresh();
	}

	/**
	 * Called from popup clicks on the UI thread. The dialog cannot be cancelled, so it blocks
	 * input until SaveDoneRunnable or the failure path in SaveRunnable dismisses it; the register
	 * write runs on a new thread.
	 */
	void saveSetting(String key, String value) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.txt_please_wait);
		dialog.setMessage(getString(R.string.txt_saving_changes));
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new SaveRunnable(this, key, value, dialog)).start();
	}
}
