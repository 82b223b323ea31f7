/*
 * Rebuilds a VirtualDeviceList from a parcelable array, re-adding each device through addDevice so
 * both the ordered list and the id index are restored.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

final class VirtualDeviceListCreator implements Parcelable.Creator {
    public VirtualDeviceList readVirtualDeviceList(Parcel p) {
        VirtualDeviceList list = new VirtualDeviceList();
        // VirtualDevice's class loader lets the framework resolve the element class, and each
        // element is then cast to VirtualDevice.
        Parcelable[] dl = p.readParcelableArray(VirtualDevice.class.getClassLoader());
        for (int i = 0; i < dl.length; i++) {
            list.addDevice((VirtualDevice) dl[i]);
        }
        return list;
    }

    public VirtualDeviceList[] newVirtualDeviceListArray(int size) {
        return new VirtualDeviceList[size];
    }

    @Override
    public Object createFromParcel(Parcel arg0) {
        return readVirtualDeviceList(arg0);
    }

    @Override
    public Object[] newArray(int arg0) {
        return newVirtualDeviceListArray(arg0);
    }
}
