/*
 * Keeps every known device in devices and shows a sorted, model-filtered copy, filteredDevices, in
 * a RecyclerView. updateDevice merges remote status records and addDevice merges locally found
 * devices, each matched by serial. filter then rebuilds the visible rows, and the caller must
 * still notify the adapter. Changes to both lists are synchronized on devices. bindRow turns one
 * device into a row with its text, status icon, logo and tap listeners.
 */
package com.teldevio.android;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.api.DeviceList;
import com.teldevio.android.helpers.EncodingUtils;

import java.util.Calendar;
import java.util.Date;

import pl.dorbezo.android.Version;

class DeviceListAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
	final MainActivity activity;
	/**
	 * Full device set, and the lock guarding both lists.
	 */
	DeviceList devices;
	/**
	 * Visible rows; RecyclerView positions index into it, and filter fills it.
	 */
	private DeviceList filteredDevices;

	DeviceListAdapter(MainActivity aActivity) {
		super();

		devices = new DeviceList();
		filteredDevices = new DeviceList();

		activity = aActivity;
	}

	/**
	 * Uses the largest unit the elapsed time exceeds, rounded down. E.g. 90,000 s gives 1 day;
	 * exactly 3,600 s gives 60 minutes because the tests are strict. 60 s or less, or a future
	 * date, gives the moment-ago text.
	 */
	private String formatLastSeen(Date date) {
		Calendar now = Calendar.getInstance();
		long seconds = (now.getTimeInMillis() - date.getTime()) / 1000;

		if (seconds > 24 * 3600) {
			int value = (int) (seconds / (24 * 3600));

			return activity.getResources().getQuantityString(R.plurals.LastSeenDays, value, value);
		} else if (seconds > 3600) {
			int value = (int) (seconds / 3600);

			return activity.getResources().getQuantityString(R.plurals.LastSeenHours, value, value);
		} else if (seconds > 60) {
			int value = (int) (seconds / 60);

			return activity.getResources().getQuantityString(R.plurals.LastSeenMinutes, value, value);
		} else {
			return activity.getString(R.string.LastSeenMomentAgo);

		}
	}

	@Override
	public int getItemCount() {
		return filteredDevices.size();
	}

	@Override
	public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRowHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(DeviceViewHolder viewHolder, int position) {
		bindRow(viewHolder, position);
	}

	/**
	 * Overwrites the listed fields of the entry with the same serial, creating it if absent;
	 * hardwareId and localAddress set by addDevice are kept. A null date leaves the old value, and
	 * non-null dates are copied.
	 */
	public void updateDevice(DeviceList.Device remoteDevice) {
		synchronized (devices) {
			DeviceList.Device device = devices.findDevice(remoteDevice.serial);

			if (device == null) {
				device = new DeviceList.Device();

				device.serial = remoteDevice.serial;
				devices.add(device);
			}

			device.status = remoteDevice.status;
			device.id = remoteDevice.id;
			device.model = remoteDevice.model;
			device.firmware = remoteDevice.firmware;
			device.setLabel(remoteDevice.getLabel());
			device.name = remoteDevice.name;
			device.description = remoteDevice.description;
			device.serverAddress = remoteDevice.serverAddress;
			device.connectionType = remoteDevice.connectionType;
			device.version = remoteDevice.version;

			if (remoteDevice.lastSeen != null) {
				device.lastSeen = new Date();
				device.lastSeen.setTime(remoteDevice.lastSeen.getTime());
			}

			if (remoteDevice.lastUpdate != null) {
				device.lastUpdate = new Date();
				device.lastUpdate.setTime(remoteDevice.lastUpdate.getTime());
			}
		}
	}

	/**
	 * Keys the entry by the MD5 hex of a constant prefix plus the serial, so repeated discoveries
	 * update one entry; the raw serial is kept in hardwareId.
	 */
	public void addDevice(String serial, String localAddress, String model, String firmware, String label, String libapi) {
		synchronized (devices) {
			final String salt = "SALT_PLACEHOLDER";
			String hashedSerial = EncodingUtils.md5Hex(salt + serial);
			DeviceList.Device device = devices.findDevice(hashedSerial);

			if (device == null) {
				device = new DeviceList.Device();

				device.serial = hashedSerial;
				devices.add(device);
			}

			device.version = new Version(libapi);
			device.hardwareId = serial;
			device.localAddress = localAddress;
			device.model = model;
			device.firmware = firmware;
			device.setLabel(label);
		}
	}

	/**
	 * Sorts the full list, then keeps the devices whose model contains the filter, ignoring case;
	 * an empty filter keeps all. E.g. "Ber" keeps "bero-2". A null filter or model throws.
	 */
	public void filter(String filter) {
		synchronized (devices) {
			devices.sort();

			filteredDevices.clear();

			for (int i = 0; i < devices.size(); i++) {
				if (filter.isEmpty() || devices.getDevice(i).model.toLowerCase().contains(filter.toLowerCase())) {
					filteredDevices.add(devices.getDevice(i));
				}
			}
		}
	}

	public DeviceViewHolder createRowHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_list_row, parent, false);

		return new DeviceViewHolder(this, view);
	}

	public void bindRow(DeviceViewHolder holder, int position) {
		final DeviceList.Device device = filteredDevices.getDevice(position);

		holder.nameText.setText(device.model);
		holder.typeText.setText(device.firmware + " / " + device.version);

		// Devices with a negative id show green with their IP address; the others show a privilege
		// label and a status.
		if (device.id < 0) {
			holder.statusIcon.setImageResource(R.drawable.conn_green);
			holder.privilegesText.setText("IP: " + device.localAddress);
			holder.idText.setText("");
		} else {
			final String[] privilegesLabels = activity.getResources().getStringArray(R.array.privileges_list);
			// getLevel() must lie within the privileges_list array.
			final String privilegesText = privilegesLabels[device.connectionType.getLevel()];

			holder.privilegesText.setText(privilegesText + (device.localAddress.isEmpty() ? "" : "   " + device.localAddress));

			// Any lastSeen means connected. Otherwise lastUpdate gives a red icon and its age, and
			// with neither date the row shows the not-connected text.
			if (device.lastSeen != null) {
				holder.statusIcon.setImageResource(R.drawable.conn_green);
				holder.idText.setText("");
			} else if (device.lastUpdate != null) {
				holder.statusIcon.setImageResource(R.drawable.conn_red);
				holder.idText.setText(formatLastSeen(device.lastUpdate));
			} else {
				holder.statusIcon.setImageResource(R.drawable.conn_red);
				holder.idText.setText(R.string.txt_NotConnected);
			}

		}

		// The logo is chosen by exact, case-sensitive label; both eCoal labels share one logo.
		if (device.getLabel().equals("bero")) {
			holder.typeIcon.setImageResource(R.drawable.devicelist_logo_bero);
		} else if (device.getLabel().equals("eCoal")) {
			holder.typeIcon.setImageResource(R.drawable.devicelist_logo_ecoal);
		} else if (device.getLabel().equals("eCoal_B")) {
			holder.typeIcon.setImageResource(R.drawable.devicelist_logo_ecoal);
		} else {
			holder.typeIcon.setImageResource(R.drawable.device_bero);
		}

		holder.rowView.setOnClickListener(new DeviceClickListener(this, device));
		holder.rowView.setOnLongClickListener(new DeviceLongClickListener(this, device));
	}

	public void clear() {
		synchronized (devices) {
			devices.clear();
			filteredDevices.clear();
		}
	}
}
