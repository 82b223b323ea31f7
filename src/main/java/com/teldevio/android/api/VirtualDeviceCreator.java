/*
 * Recreates a VirtualDevice from a Parcel in the order writeToParcel used, then points each
 * register back at the new device.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

final class VirtualDeviceCreator implements Parcelable.Creator {
    public VirtualDevice readVirtualDevice(Parcel p) {
        VirtualDevice dev = new VirtualDevice();

        dev.deviceId = p.readInt();
        dev.name = p.readString();
        // RegisterList's class loader is needed so the nested parcelable can be resolved.
        dev.registers = p.readParcelable(RegisterList.class.getClassLoader());
        p.readMap(dev.properties, null);

        // Back-references are not parceled, so without this loop no register's device field would
        // refer to this new device.
        for (int i = 0; i < dev.registers.size(); i++) {
            dev.registers.get(i).device = dev;
        }

        return dev;
    }

    public VirtualDevice[] newVirtualDeviceArray(int size) {
        return new VirtualDevice[size];
    }

    @Override
    public Object createFromParcel(Parcel arg0) {
        return readVirtualDevice(arg0);
    }

    @Override
    public Object[] newArray(int arg0) {
        return newVirtualDeviceArray(arg0);
    }
}
