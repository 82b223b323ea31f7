/*
 * Holds the views of one room card, looked up once per holder so RoomAdapter.bindRoom can fill
 * them directly. Two ring drawables are created here and installed in the current and next icons;
 * binding then only changes their values and refreshes the drawable state.
 */
package com.teldevio.android.bero;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.cloudman.android.app.R;

public class RoomViewHolder extends RecyclerView.ViewHolder {
	final RoomAdapter adapter;
	public View root;
	public ImageView nextIcon;
	ImageView humidIcon;
	public ImageView currentIcon;
	public LinearLayout headList;
	public TextView nameText;
	public TextView tempText;
	public TextView nextChangeText;
	public TextView humidText;
	public com.teldevio.android.helpers.RingProgressDrawable currentRing;
	public com.teldevio.android.helpers.RingProgressDrawable nextRing;
	public ImageView alarmIcon;
	public View colorBar;

	/**
	 * Shared by every ring that binds of this holder add to headList.
	 */
	public LinearLayout.LayoutParams iconParams;

	public RoomViewHolder(RoomAdapter roomAdapter, Context context, View v) {
		super(v);
		adapter = roomAdapter;
		// Per-device ring icons are 24 dp square with a 2 dp right margin, converted by screen
		// density, e.g. density 2.0 gives 48 px and 4 px.
		iconParams = new LinearLayout.LayoutParams(
				(int) (24 * adapter.context.getResources()
						.getDisplayMetrics().density),
				(int) (24 * adapter.context.getResources()
						.getDisplayMetrics().density));
		iconParams
				.setMargins(
						0,
						0,
						(int) (2 * adapter.context.getResources()
								.getDisplayMetrics().density), 0);
		root = v.findViewById(R.id.room_on_click);
		alarmIcon = (android.widget.ImageView) v
				.findViewById(R.id.room_alarm);
		nameText = (android.widget.TextView) v
				.findViewById(R.id.txt_Room_Name);
		tempText = (android.widget.TextView) v
				.findViewById(R.id.txt_Room_CurrentTemp);
		humidText = (android.widget.TextView) v
				.findViewById(R.id.txt_Room_CurrentHumid);
		nextChangeText = (android.widget.TextView) v
				.findViewById(R.id.txt_Room_NextChange);
		headList = (LinearLayout) v
				.findViewById(R.id.ll_room_HeadList);
		colorBar = v.findViewById(R.id.room_color);
		humidIcon = (ImageView) v.findViewById(R.id.iv_Room_HumidIcon);
		currentRing = new com.teldevio.android.helpers.RingProgressDrawable(context);
		// The current ring's stroke comes from the ring_width dimension, while the next ring below
		// uses a fixed 2 dp.
		currentRing.setStrokeWidth(context.getResources().getDimension(
				R.dimen.ring_width));
		currentIcon = (ImageView) v.findViewById(R.id.current_temp_icon);
		currentIcon.setImageDrawable(currentRing);
		nextRing = new com.teldevio.android.helpers.RingProgressDrawable(context);
		nextRing.setStrokeWidth(2 * context.getResources()
				.getDisplayMetrics().density);
		nextIcon = (android.widget.ImageView) v
				.findViewById(R.id.next_temp_icon);
		nextIcon.setImageDrawable(nextRing);
	}
}
