/*
 * Public-field record of one device slot; whether a slot holds a device is judged from serial
 * alone.
 */
package com.teldevio.android.api;

/**
 * One RF slot from getdevices.cgi?extended. Fields named after the XML attributes are set by
 * Bero.getDeviceList, which copies them once into the names the screens use.
 */
public class DeviceEntry {
    public int id;
    public String type;
    public String serial;
    public int battery, signal, update, rs, snr, power, channel, boot;
    public VirtualDevice device;

    public int slotId, address;
    public String deviceType;
    public int bootVersion, hardwareType;
    public int lastSeen;
    public int rssi;

    /**
     * A slot counts as bound when serial is set and is not the "<no sn>" marker; isPresent gives
     * the same answer.
     */
    public boolean isBound() {
        return serial != null && !"<no sn>".equals(serial);
    }

    public boolean isPresent() {
        return isBound();
    }
}
