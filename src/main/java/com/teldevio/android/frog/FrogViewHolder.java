/*
 * Finds the five text views of a device card once per holder so FrogAdapter.bindDevice can set
 * them by field; root is the card itself, which binding tags with the position and gives the click
 * listener.
 */
package com.teldevio.android.frog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.cloudman.android.app.R;

public class FrogViewHolder extends RecyclerView.ViewHolder {
	final FrogAdapter adapter;
	public View root;
	public TextView nameText;
	public TextView infoText;
	public TextView tempText;
	public TextView cfgText;
	public TextView alarmText;

	public FrogViewHolder(FrogAdapter frogadapter, View view) {
		super(view);
		adapter = frogadapter;
		root = view;
		nameText = (TextView) view.findViewById(R.id.txt_FrogName);
		infoText = (TextView) view.findViewById(R.id.txt_FrogInfo);
		tempText = (TextView) view.findViewById(R.id.txt_FrogTemp);
		cfgText = (TextView) view.findViewById(R.id.txt_FrogCfg);
		alarmText = (TextView) view.findViewById(R.id.txt_FrogAlarm);
	}
}
