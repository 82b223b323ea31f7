/*
 * Holds the views of one device-list row, looked up once per inflated row so bindRow can set text,
 * icons and listeners without searching again. Each id must exist in the inflated row layout;
 * otherwise its field is null and binding it throws.
 */
package com.teldevio.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.cloudman.android.app.R;

public class DeviceViewHolder extends RecyclerView.ViewHolder {
	final DeviceListAdapter adapter;
	public View rowView;
	public TextView nameText;
	public TextView typeText;
	public TextView privilegesText;
	public TextView idText;
	public ImageView statusIcon;
	public View tile;
	public ImageView typeIcon;

	public DeviceViewHolder(DeviceListAdapter adapter, View view) {
		super(view);

		this.adapter = adapter;

		// The whole row; bindRow attaches the tap and long-press listeners to it.
		rowView = view;

		nameText = (TextView) view.findViewById(R.id.device_list_row_Name);
		typeText = (TextView) view.findViewById(R.id.device_list_row_Type);
		privilegesText = (TextView) view.findViewById(R.id.device_list_row_Privileges);
		idText = (TextView) view.findViewById(R.id.device_list_row_ID);
		statusIcon = (ImageView) view.findViewById(R.id.device_list_ImageConnStatus);
		tile = view.findViewById(R.id.device_list_Tile);
		typeIcon = (ImageView) view.findViewById(R.id.device_list_ImageType);
	}
}
