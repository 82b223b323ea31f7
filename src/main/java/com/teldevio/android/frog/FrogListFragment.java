/*
 * Shows the active devices in a grid through FrogAdapter and reloads them on resume and on any
 * broadcast FrogListReceiver gets while registered. A busy spinner turns from onCreateView until
 * the first refresh that finds devices. As a ParamChangeListener it writes a value by showing a
 * blocking progress dialog and running SetValueTask on a new thread; DismissDialogTask later
 * closes that dialog and refreshes again.
 */
package com.teldevio.android.frog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;
import com.teldevio.android.parameters.ParamChangeListener;

public class FrogListFragment extends Fragment implements ParamChangeListener {
	private BroadcastReceiver receiver;
	private RecyclerView recyclerView;
	private FrogAdapter frogAdapter;

	public FrogListFragment() {
		receiver = new FrogListReceiver(this);
	}

	final void refresh() {
		// Skipped while detached or with no devices, so the spinner keeps turning.
		if (getBero() != null && getBero().getDeviceCount() != 0) {
			frogAdapter.loadDevices(getBero());
			frogAdapter.notifyDataSetChanged();
			// Uses getView, so it must run only after onCreateView; both callers, onResume and the
			// receiver registered there, come later.
			getView().findViewById(R.id.iv_homebusy).clearAnimation();
			// The busy spinner is stopped and hidden after the first successful load.
			getView().findViewById(R.id.iv_homebusy).setVisibility(View.GONE);
		}
	}

	public Bero getBero() {
		FragmentActivity activity = getActivity();
		if (activity != null)
			return ((DeviceActivity) activity).getBero();
		else
			return null;
	}

	/**
	 * The vid, tid and value pass unchanged to SetValueTask, which runs on a new thread.
	 */
	@Override
	public void setValue(int vid, String tid, String value) {
		// The user cannot dismiss this dialog; only SetValueTask closes it, on success or on
		// failure.
		AlertDialog progress = ((DeviceActivity) getActivity())
				.createProgressDialog();
		progress.setTitle(R.string.app_name);
		progress.setMessage(getString(R.string.PleaseWait));
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.show();
		(new Thread(new SetValueTask(this, vid, tid, value, progress)))
				.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_froglist, container,
				false);
		DeviceActivity a = (DeviceActivity) getActivity();
		a.setupToolbar((Toolbar) view.findViewById(R.id.toolbar));
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_FrogList);
		// The column count comes from the room_columns integer resource.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
				getActivity(), getResources().getInteger(R.integer.room_columns));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// Uses the child fragment manager, so dialogs opened from cards belong to this fragment.
		frogAdapter = new FrogAdapter(getActivity(), getChildFragmentManager());
		recyclerView.setAdapter(frogAdapter);
		view.findViewById(R.id.iv_homebusy).startAnimation(
				AnimationUtils.loadAnimation(getActivity(),R.anim.rotate));
		setHasOptionsMenu(true);
		return view;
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
		// Any of these three actions triggers a refresh.
		filter.addAction("com.teldevio.android.api.INTENT_CONNECT");
		filter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
		getActivity().registerReceiver(receiver, filter);
		refresh();
	}
}
