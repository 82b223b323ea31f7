/*
 * Turns a RoomList built from the Bero object into room cards; getItemCount is zero until
 * loadRooms has run. Each bind fills text, rings, color bar and alarm icon, and adds one small
 * ring per alarm device when details are on. A card tap opens RoomDetailsActivity for that room, a
 * tap on the current ring goes to the fragment's options dialog, and a long press goes to
 * TempConfigLongClickListener.
 */
package com.teldevio.android.bero;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;

public class RoomAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	HomeFragment fragment;
	Context context;
	private RoomList rooms;
	/**
	 * Read only during binding; setShowDetails alone does not rebind rows already on screen.
	 */
	private boolean showDetails = false;

	public RoomAdapter(Context context, HomeFragment fragment) {
		super();
		setHasStableIds(false);
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		return (rooms == null) ? 0 : rooms.size();
	}

	@Override
	public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public RoomViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.room_card, parent, false);
		// The adapter itself handles card taps; onClick finds the room through the position tag
		// that bindRoom sets on this view.
		v.findViewById(R.id.room_on_click).setOnClickListener(this);
		return new RoomViewHolder(this, context, v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindRoom((RoomViewHolder) holder, position);
	}

	/**
	 * Replaces the whole list without notifying the RecyclerView, so rows change on screen only
	 * after a notify call.
	 */
	public void loadRooms(Bero bero, Context context) {
		rooms = new RoomList(bero);
		rooms.load(context);
	}

	public void bindRoom(RoomViewHolder holder, int position) {
		if (position > rooms.size()) {
			Log.e("", "ROOM LIST ERROR !");
		} else {
			RoomState v = rooms.get(position);
			holder.root.setTag(position);
			holder.nameText.setText(v.getRoomName());
			holder.tempText.setText(v.getCurrentTempText());

			holder.humidText.setText(v.getHumidityText());
			// Humidity text and icon are hidden together when the room gives no humidity text.
			holder.humidText.setVisibility(v.getHumidityText() != null ? View.VISIBLE
					: View.GONE);
			holder.humidIcon.setVisibility(v.getHumidityText() != null ? View.VISIBLE
					: View.GONE);

			// The alarm flag starts from the room's own bits masked with 0xE; any alarm device
			// whose bits meet 0x35F also sets it.
			boolean hasAlarms = (v.alarmBits & 0xE) != 0;
			// Cleared first because a recycled holder still carries the rings of the room it
			// showed before.
			holder.headList.removeAllViews();
			int heading = 0;
			for (int i = 0; i < v.alarmDevices.size(); i++) {
				heading += v.alarmDevices.get(i).state;
				if (showDetails) {
					ImageView iv = new ImageView(context);
					com.teldevio.android.helpers.RingDrawable wh = new com.teldevio.android.helpers.RingDrawable(
							context);
					wh.setValue(v.alarmDevices.get(i).state);
					iv.setImageDrawable(wh);
					holder.headList.addView(iv, holder.iconParams);
					// A device whose bits meet 0x35E shows an empty label on its ring.
					if ((v.alarmDevices.get(i).alarmBits & 0x35E) != 0)
						wh.setText("");
				}
				if ((v.alarmDevices.get(i).alarmBits & 0x35F) != 0)
					hasAlarms = true;
			}
			if (v.alarmDevices.size() > 0)
				heading = (heading / v.alarmDevices.size());
			else if (v.isHeating())
				heading = 0;
			holder.headList.setVisibility(showDetails ? View.VISIBLE : View.GONE);

			// Line breaks in the day label are flattened to spaces.
			holder.nextChangeText.setText(v.getDayLabel().replace("\n", " "));

			// The next ring is shown only for a current index of 0 or more, with one dot more than
			// the index, e.g. index 2 gives 3 dots.
			if (v.getCurrentIndex() > -1) {
				holder.nextRing.setShown(true);
				holder.nextRing.setText(v.getCurrentTemp());
				holder.nextRing.setColor(context.getResources().getColor(
						v.getCurrentColor()));
				holder.nextRing.setDotCount(v.getCurrentIndex() + 1);
				holder.nextRing.setText(v.getCurrentTemp());
			} else {
				holder.nextRing.setShown(false);
			}
			holder.nextIcon.refreshDrawableState();

			holder.colorBar.setBackgroundColor(context.getResources().getColor(
					v.getColorRes()));
			// An idle room hides the next-change text and both ring icons, and its current ring
			// keeps whatever values it was given before.
			holder.nextChangeText.setVisibility(v.isIdle() ? View.INVISIBLE
					: View.VISIBLE);
			holder.nextIcon.setVisibility(v.isIdle() ? View.INVISIBLE
					: View.VISIBLE);
			holder.currentIcon
					.setVisibility(v.isIdle() ? View.INVISIBLE : View.VISIBLE);
			if (!v.isIdle()) {
				holder.currentRing.setText(v.getTempText());
				holder.currentRing.setColor(context.getResources().getColor(
						v.getColorRes()));
				holder.currentRing.setProgress(100);
				holder.currentRing.setDotCount(v.getTempPreset() + 1);
				holder.currentIcon.refreshDrawableState();
				holder.currentIcon.setTag(v);
				holder.currentIcon.setOnClickListener(new RoomClickListener(
						this));
				holder.currentIcon.setOnLongClickListener(new TempConfigLongClickListener(this));
			}

			holder.alarmIcon.setVisibility(hasAlarms ? View.VISIBLE : View.GONE);
		}

	}

	public void setShowDetails(boolean show) {
		showDetails = show;
	}

	@Override
	public void onClick(View v) {
		// Looks up the room by the position tag and starts RoomDetailsActivity with its id as the
		// "RoomId" extra.
		RoomState room = rooms.get(((Integer) v.getTag()).intValue());
		Log.d("ROOMADAPTER", "Room click: " + room.getRoomName());
		Intent i = new Intent(context, RoomDetailsActivity.class);
		i.putExtra("RoomId", room.getRoomId());
		context.startActivity(i);
	}
}
