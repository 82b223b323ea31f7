/*
 * Shows the state of one fixed device, id 71, from the Bero object of the hosting DeviceActivity.
 * refreshState reads its "pkst" and "alarm" registers to set the status text and icon. It shows
 * the remove menu item only while the device is active and the add button only while it is not. It
 * runs on resume, and the receiver listens for two broadcast actions from onResume to onPause.
 * Removal goes through a confirmation dialog to UnbindConfirmListener; startPairing shows a
 * cancelable progress dialog, then starts HomePkPairingRunnable on a new thread.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;

public class HomePkFragment extends Fragment {
	/**
	 * Built once in the constructor and reused for every register/unregister pair in onResume and
	 * onPause.
	 */
	private BroadcastReceiver receiver;
	private TextView stateText;
	private ImageView stateIcon;
	private Button addButton;
	/**
	 * Null until onCreateOptionsMenu runs, which is why refreshState checks it before each use.
	 */
	MenuItem removeItem;
	ProgressDialog progressDialog;

	public HomePkFragment() {
		receiver = new RefreshReceiver(this);
	}

	/**
	 * Needs an attached activity, since the dialog is built from getActivity(); the dialog is
	 * shown before the thread starts.
	 */
	final void startPairing(final int deviceId) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getString(R.string.txt_bounding));
		progressDialog.setMessage(getString(R.string.txt_pair_new_device));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new CloseDialogListener(
				this));
		progressDialog.show();
		(new Thread(new HomePkPairingRunnable(this, deviceId))).start();
	}

	final void refreshState() {
		// Does nothing while detached or while the Bero object has no devices, leaving the views
		// as they were.
		if (getBero() != null && getBero().getDeviceCount() != 0) {
			VirtualDevice dev = getBero().getDevice(71);
			Register reg = dev.getRegisterByName("pkst");
			if (dev.isActive()) {
				if (removeItem != null)
					removeItem.setVisible(true);
				// A nonzero first value of "alarm" takes precedence over the normal state: its
				// names become numbered HTML lines, e.g. names A and B give "1. A<br/>2. B<br/>",
				// shown with the error icon.
				if (dev.getRegisterByName("alarm").getIntValue(0) != 0) {
					String alarms[] = dev.getRegisterByName("alarm").getAlarmNames();
					String txt = "";
					for (int i = 0; i < alarms.length; i++)
						txt = txt + (i + 1) + ". " + alarms[i] + "<br/>";

					stateText.setText(Html.fromHtml(txt));
					stateIcon.setImageResource(R.drawable.kociol_error);
				} else {
					// Shows the "pkst" register name and value; the on icon is used when its first
					// int value is nonzero, otherwise the off icon.
					stateText.setText(reg.name + " " + reg.getValue());
					stateIcon
							.setImageResource(reg.getIntValue(0) != 0 ? R.drawable.kociol_on
									: R.drawable.kociol_off);
				}
			} else {
				if (removeItem != null)
					removeItem.setVisible(false);
				stateText.setText(R.string.burner_not_connected);
				stateIcon.setImageResource(R.drawable.kociol_disabled);
			}
			// The add button shows only while the device is inactive.
			addButton.setVisibility(dev.isActive() ? View.GONE : View.VISIBLE);
			// A new listener is set on every refresh, replacing the previous one.
			addButton.setOnClickListener(new ButtonClickListener(
					this));
		}
	}

	private void confirmRemove(final int deviceId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(R.string.txt_remove_rf_device);
		builder.setMessage(getString(R.string.txt_are_you_sure_you_want_to_remove_device,
				getString(R.string.relay)));
		builder.setPositiveButton(android.R.string.ok, new UnbindConfirmListener(this, deviceId));
		builder.setNegativeButton(android.R.string.cancel, new CloseDialogListener(this));
		builder.create().show();
	}

	/**
	 * Returns null while the fragment is detached; the cast throws ClassCastException if the host
	 * is not a DeviceActivity.
	 */
	public Bero getBero() {
		FragmentActivity activity = getActivity();
		if (activity != null)
			return ((DeviceActivity) activity).getBero();
		else
			return null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Captures the remove item so later refreshState calls can toggle it; until the next
		// refresh its visibility is whatever the menu resource sets.
		getActivity().getMenuInflater().inflate(R.menu.menu_home_pk, menu);
		removeItem = menu.findItem(R.id.action_home_pk_remove);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_pk, container,
				false);
		DeviceActivity a = (DeviceActivity) getActivity();
		a.setupToolbar((Toolbar) view.findViewById(R.id.toolbar));
		// Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
		// fragment.
		setHasOptionsMenu(true);
		stateText = (TextView) view.findViewById(R.id.txt_pk_state);
		stateIcon = (ImageView) view.findViewById(R.id.heat_state);
		addButton = (Button) view.findViewById(R.id.btn_add_pk);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_home_pk_remove) {
			confirmRemove(71);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
		filter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
		getActivity().registerReceiver(receiver, filter);
		// Refreshes at once because broadcasts sent while paused were not received.
		refreshState();
	}
}
