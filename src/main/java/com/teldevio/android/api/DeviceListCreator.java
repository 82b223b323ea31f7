/*
 * Rebuilds a DeviceList from a Parcel that holds a parcelable array of devices, adding each
 * element in its stored order.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceListCreator implements Parcelable.Creator {
    public DeviceList readDeviceList(Parcel p) {
        DeviceList list = new DeviceList();
        // The Bero class loader is passed so the framework can resolve the element classes. Each
        // element is cast to DeviceList.Device, so any other type fails with ClassCastException.
        Parcelable[] dl = p.readParcelableArray(Bero.class.getClassLoader());
        for (int i = 0; i < dl.length; i++) {
            list.add((DeviceList.Device) dl[i]);
        }
        return list;
    }

    public DeviceList[] newDeviceListArray(int size) {
        return new DeviceList[size];
    }

    @Override
    public Object createFromParcel(Parcel arg0) {
        return readDeviceList(arg0);
    }

    @Override
    public Object[] newArray(int arg0) {
        return newDeviceListArray(arg0);
    }
}
