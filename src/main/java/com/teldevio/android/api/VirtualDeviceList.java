/*
 * Ordered list of virtual devices paired with an index by deviceId; addDevice and clearDevices
 * keep the two in step. Parceling writes only the ordered array, and VirtualDeviceListCreator
 * rebuilds the index by adding each device again.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class VirtualDeviceList implements Parcelable {
    private ArrayList devices = new ArrayList();
    /**
     * Keys are boxed device ids. If two devices share an id, both stay in the list, but the index
     * keeps only the one added last.
     */
    private HashMap devicesById = new HashMap();

    /**
     * Gets description of given device.
     *
     * @param id Index of the device in the list.
     * @return Description of device.
     */
    public VirtualDevice getDevice(int id) {
        return (VirtualDevice) this.devices.get(id);
    }

    /**
     * Clears the whole DeviceList.
     */
    public void clearDevices() {
        this.devices.clear();
        this.devicesById.clear();
    }

    /**
     * Adds a device descriptor to DeviceList.
     *
     * @param dev Device to add.
     */
    public void addDevice(VirtualDevice dev) {
        this.devices.add(dev);
        // deviceId is read when the device is added, so changing it later does not move the device
        // in the index.
        this.devicesById.put(dev.deviceId, dev);
    }

    /**
     * Gets total count of devices in the list.
     */
    public int getDeviceCount() {
        return this.devices.size();
    }

    /**
     * Gets device with given ID
     *
     * @param id Device ID
     * @return Device with given ID, or null if there is none.
     */
    public VirtualDevice getDeviceById(int id) {
        // Returns null for an id that was never added.
        return (VirtualDevice) this.devicesById.get(id);
    }

    public VirtualDeviceList() {

    }

    public static final Parcelable.Creator CREATOR = new VirtualDeviceListCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toArray fills this pre-sized array, which keeps the element type VirtualDevice for
        // writeParcelableArray.
        VirtualDevice[] outData = new VirtualDevice[devices.size()];
        dest.writeParcelableArray((VirtualDevice[]) devices.toArray(outData), flags);
    }
}
