/*
 * Device model holding an id, a name, an ordered list of registers and a string property table. It
 * is parceled by writing those four in that order, and VirtualDeviceCreator reads them back.
 * Registers are looked up by index or by tid, and activity comes from the raw value of the
 * register with tid "s".
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

public class VirtualDevice implements Parcelable {
    /**
     * Stays -1 until an id is assigned, so VirtualDeviceList would index an unassigned device
     * under -1.
     */
    public int deviceId = -1;
    public String name = "";
    RegisterList registers = new RegisterList();
    /**
     * Keys are property names as strings, and getProperty converts its DeviceProperty argument
     * with toString to match them.
     */
    Hashtable properties = new Hashtable();

    public VirtualDevice() {
    }

    /**
     * Gets an object describing given register.
     *
     * @param id index of the register in list.
     * @return description of given register.
     */
    public Register getRegister(int id) {
        return this.registers.get(id);
    }

    /**
     * Gets description of the register with given TID value.
     *
     * @param tid Register TID name.
     * @return Description of register with given TID value.
     */
    public Register getRegisterByName(String tid) {
        return this.registers.findByTid(tid);
    }
    /**
     * Same lookup as getRegisterByName.
     */
    public Register getRegister(String tid) { return getRegisterByName(tid); }

    /**
     * Gets property value for given property name.
     *
     * @param name Property name to get
     * @return string containing a property value
     */
    public String getProperty(DeviceProperty name) {
        // Returns null when no property with that name has been set.
        return (String) this.properties.get(name.toString());
    }

    /**
     * Removes all the properties associated with this device object.
     */
    public void clearProperties() {
        this.properties.clear();
    }

    /**
     * Adds a property to this device object.
     *
     * @param name  Property name
     * @param value Value of property
     */
    public void setProperty(String name, String value) {
        if (this.properties.contains(name)) {
            this.properties.remove(name);
        }
        // Because this is a Hashtable, a null name or value throws NullPointerException.
        this.properties.put(name, value);
    }

    /**
     * Adds register to device
     *
     * @param reg Register to add
     */
    public void addRegister(Register reg) {
        this.registers.add(reg);
    }

    /**
     * Returns true, if device is currently active.
     */
    public boolean isActive() {
        Register r = this.getRegisterByName("s");
        if (r != null) {
            // The device counts as active only when the raw value is exactly "1". A missing "s"
            // register counts as inactive.
            return r.getRawValue().equals("1");
        }
        return false;
    }

    /**
     * Returns the total count of registers of this device.
     */
    public int getRegisterCount() {
        return this.registers.size();
    }

    /**
     * Framework entry point used to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new VirtualDeviceCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in VirtualDeviceCreator.readVirtualDevice.
        dest.writeInt(this.deviceId);
        dest.writeString(this.name);
        // The register list is written as a nested parcelable. Each register's reference back to
        // its device is restored on read, not written here.
        dest.writeParcelable(this.registers, flags);
        dest.writeMap(this.properties);
    }
}
