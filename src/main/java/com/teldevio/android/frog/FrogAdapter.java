/*
 * Lists the active devices of a Bero object as cards in a RecyclerView. loadDevices rebuilds the
 * list, and each bind reads the registers of one device: "sn" for the title, the update time of
 * "t", the "temp", "bat" and "sig" texts, the decoded "thres" settings and the alarm names.
 * Tapping a card opens a threshold dialog through FrogClickListener.
 */
package com.teldevio.android.frog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.LimitSettings;
import com.teldevio.android.api.VirtualDevice;

import java.text.DateFormat;
import java.util.ArrayList;

public class FrogAdapter extends RecyclerView.Adapter {
	private Context context;
	FragmentManager fragmentManager;
	ArrayList frogs;
	private LimitSettings thresholds;
	private Bero bero;
	private DateFormat dateFormat;
	/**
	 * Held only while loadDevices rebuilds the list; binding and counting read the list without
	 * it.
	 */
	private final Object lock = new Object();

	public FrogAdapter(Context context1, FragmentManager fragmentmanager) {
		dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		frogs = new ArrayList();
		thresholds = new LimitSettings();
		context = context1;
		fragmentManager = fragmentmanager;
	}

	@Override
	public int getItemCount() {
		return frogs != null ? frogs.size() : 0;
	}

	public FrogViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frog,
				parent, false);
		return new FrogViewHolder(this, v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		bindDevice((FrogViewHolder) viewholder, i);
	}

	/**
	 * Clears and refills the list with the devices whose isActive is true, scanning indexes 0 to
	 * getDeviceCount minus one; it does not notify the RecyclerView.
	 */
	public void loadDevices(Bero b) {
		synchronized (lock) {
			bero = b;
			frogs.clear();
			for (int i = 0; i < bero.getDeviceCount(); i++)
				if (bero.findDevice(i).isActive())
					frogs.add(bero.findDevice(i));

		}
	}

	public void bindDevice(FrogViewHolder viewholder, int i) {
		VirtualDevice virtualdevice = (VirtualDevice) frogs.get(i);
		// The position tag lets FrogClickListener find the device again.
		viewholder.root.setTag(Integer.valueOf(i));
		viewholder.root.setOnClickListener(new FrogClickListener(this));
		// A fresh LimitSettings is decoded from the raw "thres" value on each bind, so no settings
		// carry over between cards.
		thresholds = new LimitSettings();
		thresholds
				.decode(virtualdevice.getRegisterByName("thres").getRawValue());
		viewholder.nameText.setText((new StringBuilder(" SN: "))
				.append(virtualdevice.getRegisterByName("sn").getValue())
				.toString());
		viewholder.infoText.setText(dateFormat
				.format(virtualdevice.getRegisterByName("t").updated));
		viewholder.tempText.setText((new StringBuilder(String
				.valueOf(virtualdevice.getRegisterByName("temp").getDisplayText(
						true)))).append("  Bat: ").append(
				virtualdevice.getRegisterByName("bat").getDisplayText(true))
				.append("  Sig: ").append(
				virtualdevice.getRegisterByName("sig").getDisplayText(true))
				.toString());
		viewholder.cfgText.setText(thresholds.toString());
		String alarms = "";
		String a[] = virtualdevice.getRegisterByName("alarm").getAlarmNames();
		// The separator goes only between entries, e.g. names A and B give "1. A<br/>2. B"; no
		// alarms give empty text.
		for (int j = 0; j < a.length; j++) {
			alarms = (new StringBuilder(String.valueOf(alarms)))
					.append(j <= 0 ? "" : "<br/>").append(j + 1).append(". ")
					.append(a[j]).toString();
		}
		viewholder.alarmText.setText(Html.fromHtml(alarms));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		return inflateViewHolder(viewgroup, i);
	}
}
