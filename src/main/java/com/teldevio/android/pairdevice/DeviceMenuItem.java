/*
 * One entry of a device's long-press menu: the actionId picks the action, and toString supplies
 * the label that ArrayAdapter displays.
 */
package com.teldevio.android.pairdevice;

class DeviceMenuItem {
    final SearchLocalDevicesActivity activity;
    public int actionId;
    public String label;

    public DeviceMenuItem(SearchLocalDevicesActivity activity, int actionId, String label) {
        this.activity = activity;
        this.actionId = actionId;
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
