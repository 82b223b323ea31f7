/*
 * Shows a mode button and a hot water button for registers of the first device in the activity's
 * Bero data, plus a button that opens the weekly table screen. Tapping a register button opens an
 * enum choice dialog. The pick comes back through setValue, which shows a blocking progress dialog
 * and writes the register on a background thread. A receiver is registered in onResume and
 * unregistered in onPause, and it calls refresh on update or service-connected broadcasts.
 * onCreateView must run before refresh, because refresh fills the buttons it looks up.
 */
package com.teldevio.android.lts;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.parameters.ParamChangeListener;

public class LtsFragment extends Fragment implements ParamChangeListener {

	/**
	 * Kept as a field so that the same instance registered in onResume can be unregistered in
	 * onPause.
	 */
	private BroadcastReceiver updateReceiver = new LtsUpdateReceiver(
			this);

	private Button modeButton;
	private Button hotWaterButton;
	private Button timerButton;

	/**
	 * The label has two lines, the upper-cased register name over the upper-cased value; for
	 * example, name "Mode" with value "eco" shows "MODE" over "ECO". Each refresh sets a new
	 * listener, so the listener holds the current Register object.
	 */
	private void bindButton(Button button, Register register) {
		button.setText(register.name.toUpperCase()+"\n"+register.getValue ()
				.toUpperCase());
		button.setOnClickListener(new RegisterClickListener(this,
				register));
	}

	/**
	 * Does nothing until the fragment is attached and a Bero with at least one device exists. Only
	 * device 0 is read.
	 */
	final void refresh() {

		if (getBero() == null || getBero().getDeviceCount() == 0) {
			return;
		}

		// Both register names must exist on device 0, because bindButton dereferences the register
		// it is given.
		bindButton (modeButton, getBero ().getDevice (0).getRegisterByName ("p0_mode"));
		bindButton (hotWaterButton, getBero ().getDevice (0).getRegisterByName ("p1_hotwater"));
	}

	/**
	 * Returns null when the fragment is detached, and refresh checks for that. The cast requires
	 * the host to be a DeviceActivity.
	 */
	public Bero getBero() {
		FragmentActivity activity = getActivity();
		return activity != null ? ((DeviceActivity)getActivity()).getBero () : null;
	}
	
	/**
	 * The vid argument is not used here; SetValueTask always writes to device 0.
	 */
	@Override
	public void setValue(int vid, String tid, String value) {
		final AlertDialog dialog = ((DeviceActivity) getActivity())
				.createProgressDialog();
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getString(R.string.PleaseWait));
		// Not cancelable, so the user stays on the dialog while the write runs. DismissDialogTask
		// or the task's failure path closes it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The device write and reload run on a new thread so the UI thread is not blocked.
		new Thread(new SetValueTask(this, tid, value, dialog)).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view= inflater.inflate(R.layout.fragment_berolts, container, false);
		((DeviceActivity)getActivity ()).setupToolbar ((Toolbar) view.findViewById(R.id.toolbar));
		
		modeButton = (Button) view.findViewById(R.id.btn_lts_mode);
		hotWaterButton = (Button) view.findViewById(R.id.btn_lts_hotwater);
		// The timer button gets no register label; it only launches the weekly table screen.
		timerButton = (Button) view.findViewById(R.id.btn_lts_hotwater_timer);
		timerButton.setOnClickListener(new WeeklyTableClickListener(this));
		
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registerReceiver call in onResume.
		getActivity ().unregisterReceiver(updateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.teldevio.android.api.INTENT_UPDATE");
		intentFilter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");

		getActivity().registerReceiver(updateReceiver, intentFilter);

		// Broadcasts sent while the fragment was paused were not received, so the buttons are
		// redrawn once on resume.
		refresh();
	}
}
