package com.teldevio.android.bero;

import com.teldevio.android.api.VirtualDevice;

/**
 * Plain holder; the defaults are no device, slot 0, an empty name and state 0. state is the valve
 * position in percent, alarmBits the device's alarm register and valueText the shown state.
 */
public class DeviceSlot {
    public VirtualDevice device = null;
    public int slot = 0;
    public String name = "";
    public int state = 0;
    public int alarmBits = 0;
    public String valueText = "";
}
