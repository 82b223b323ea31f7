/*
 * Comparator over DeviceList.Device objects, used for sorting device lists.
 */
package com.teldevio.android.api;

import java.util.Comparator;

class DeviceNameComparator implements Comparator {
    final DeviceList list;

    DeviceNameComparator(DeviceList owner) {
        list = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareNames((DeviceList.Device) obj1, (DeviceList.Device) obj2);
    }

    public int compareNames(DeviceList.Device dev1, DeviceList.Device dev2) {
        // Orders devices by their model string, ignoring case. A null model on the first device
        // throws NullPointerException.
        return dev1.model.compareToIgnoreCase(dev2.model);
    }
}
