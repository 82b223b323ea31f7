/*
 * Rebuilds a DeviceList.Device from a Parcel by reading its fields in a fixed order. That order
 * must match whatever wrote the device, or every later field shifts. Timestamps of zero or less
 * leave the dates null.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class DeviceCreator implements Parcelable.Creator {
    /**
     * Reads strictly in sequence: the id, twelve strings, the connection level, the status, then
     * two epoch-millisecond longs.
     */
    public DeviceList.Device readDevice(Parcel p) {
        DeviceList.Device device = new DeviceList.Device();

        device.id = p.readLong();
        device.name = p.readString();
        device.description = p.readString();
        device.model = p.readString();
        device.firmware = p.readString();
        device.label = p.readString();
        device.serverAddress = p.readString();
        device.serial = p.readString();
        device.hardwareId = p.readString();
        device.localAddress = p.readString();
        device.password = p.readString();
        device.token = p.readString();
        device.connectionType = Privilege.fromLevel(p.readInt());
        device.status = p.readInt();

        // A value of zero or below means no date was written, so lastSeen stays null instead of
        // becoming the epoch.
        long temp = p.readLong();
        if (temp > 0) {
            device.lastSeen = new Date();
            device.lastSeen.setTime(temp);
        }

        temp = p.readLong();
        if (temp > 0) {
            device.lastUpdate = new Date();
            device.lastUpdate.setTime(temp);
        }

        return device;
    }

    /**
     * Typed array factory that newArray delegates to.
     */
    public DeviceList.Device[] newDeviceArray(int size) {
        return new DeviceList.Device[size];
    }

    @Override
    public Object createFromParcel(Parcel arg0) {
        return readDevice(arg0);
    }

    @Override
    public Object[] newArray(int arg0) {
        return newDeviceArray(arg0);
    }
}
