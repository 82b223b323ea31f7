/*
 * Shows the devices found by LocalDeviceFinder as list rows, each with the device name and host.
 * The adapter keeps no copy of its own and reads the finder on every call, so the list shows the
 * finder's contents at the moment the view asks.
 */
package com.teldevio.android.pairdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.LocalDevice;
import com.teldevio.android.api.LocalDeviceFinder;

class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private LocalDeviceFinder deviceManager;
    private Context context;
    final SearchLocalDevicesActivity activity;

    public DeviceListAdapter(SearchLocalDevicesActivity activity, Context context, LocalDeviceFinder deviceManager) {
        super();
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.deviceManager = deviceManager;
    }

    public int getCount() {
        // A null finder gives an empty list instead of failing.
        return deviceManager == null ? 0 : deviceManager.getDeviceCount();
    }

    @Override
    public Object getItem(int position) {
        return deviceManager.getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever the finder's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;

        // Reuses convertView when one is given and inflates a new device_item row only otherwise.
        if (result == null) {
            result = inflater.inflate(R.layout.device_item, null);
        }

        LocalDevice f = (LocalDevice) getItem(position);

        TextView textView = (TextView) result.findViewById(R.id.DeviceName);
        textView.setText(f.deviceName);

        textView = (TextView) result.findViewById(R.id.DeviceAddress);
        textView.setText(f.host);

        return result;
    }
}
