/*
 * Wraps a device for the configuration list, where the ArrayAdapter shows each entry through
 * toString, the device model.
 */
package com.teldevio.android.widget;

import com.teldevio.android.api.DeviceList;

class DeviceItem {

    final WidgetConfigActivity activity;

    public DeviceList.Device device;

    public DeviceItem(WidgetConfigActivity activity, DeviceList.Device d) {
        this.activity = activity;
        this.device = d;
    }

    @Override
    public String toString() {
        return device.model;
    }
}
