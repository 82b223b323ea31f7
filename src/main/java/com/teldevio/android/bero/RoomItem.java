/*
 * Describes one row of the room configuration list: a header, a parameter row or a device with its
 * status. Every constructor first resets the fields to empty strings, no icon and -1 image ids,
 * then sets its own arguments. The device constructor also picks the icons and builds an HTML
 * summary from the device's registers.
 */
package com.teldevio.android.bero;

import android.graphics.drawable.Drawable;

import co.cloudman.android.app.R;

import com.teldevio.android.api.VirtualDevice;

class RoomItem {
    final RoomConfigFragment owner;
    public String name;
    public String summary;
    public String parameterKey;
    public Drawable icon;
    /**
     * Drawable resource ids. -1 means none, and RfDeviceAdapter then hides the image.
     */
    public int signalIcon;
    public int batteryIcon;
    public VirtualDevice device;
    /**
     * Header row. parameterKey stays empty, and RfDeviceAdapter draws that as a header.
     */
    public RoomItem(RoomConfigFragment owner, String name) {
        this.owner = owner;
        this.summary = "";
        this.parameterKey = "";
        this.icon = null;
        this.signalIcon = -1;
        this.batteryIcon = -1;
        this.parameterKey = "";
        this.name = name;
    }
    public RoomItem(RoomConfigFragment owner, String parameterKey, String name, String summary) {
        this.owner = owner;
        this.summary = "";
        this.parameterKey = "";
        this.icon = null;
        this.signalIcon = -1;
        this.batteryIcon = -1;
        this.parameterKey = parameterKey;
        this.name = name;
        this.summary = summary;
    }

    public RoomItem(RoomConfigFragment owner, String parameterKey, String name, String summary, Drawable icon) {
        this.owner = owner;
        this.summary = "";
        this.parameterKey = "";
        this.icon = null;
        this.signalIcon = -1;
        this.batteryIcon = -1;
        this.parameterKey = parameterKey;
        this.name = name;
        this.icon = icon;
        this.summary = summary;
    }
    /**
     * Needs a non-null device. A device named bero.sensor gets the sensor icon, and any other
     * device gets the head icon.
     */
    public RoomItem(RoomConfigFragment owner, String parameterKey, String name, VirtualDevice device) {
        this.owner = owner;
        this.summary = "";
        this.parameterKey = "";
        this.icon = null;
        this.signalIcon = -1;
        this.batteryIcon = -1;
        this.device = device;
        this.parameterKey = parameterKey;
        this.name = name;

        if(device.name.equals("bero.sensor")) {
            this.icon = owner.getResources().getDrawable(R.drawable.icon_trh);
        }else {
            this.icon = owner.getResources().getDrawable(R.drawable.icon_head);
        }
        // A missing bat or sig reading defaults to -1 and falls into the lowest icon.
        int bat = device.getRegisterByName("bat").getIntValue(-1);
        int sig = device.getRegisterByName("sig").getIntValue(-1);
        // Above 60 gives three bars, 31 to 60 gives two, and anything lower gives one. Example: 45
        // gives icon_battery_2.
        if(bat > 60)
            batteryIcon = R.drawable.icon_battery_3;
        else if(bat> 30)
            batteryIcon = R.drawable.icon_battery_2;
        else
            batteryIcon = R.drawable.icon_battery_1;

        // Above 75 is the top tier, 41 to 75 the middle and the rest the lowest. Example: 40 gives
        // icon_signal_1.
        if(sig > 75)
            signalIcon = R.drawable.icon_signal_3;
        else if(sig> 40)
            signalIcon = R.drawable.icon_signal_2;
        else
            signalIcon = R.drawable.icon_signal_1;

        String v = device.getRegisterByName("v").getValue();
        String summ = "";
        // Each alarm name goes on its own bold line after the ID and V line. Example: device 7
        // with v 21 and alarm X gives ID: <b>7</b> V: <b>21</b> <br/><b>X</b>.
        String[] errors = device.getRegisterByName("alarm").getAlarmNames();
        for (int i = 0; i < errors.length; i++) {
            summ += "<br/><b>"+errors[i] + "</b>";
        }
        summ = "ID: <b>" + device.deviceId + "</b> V: <b>" + v + "</b> " + summ;
        this.summary = summ;
    }
}
