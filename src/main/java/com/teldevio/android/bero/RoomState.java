/*
 * Loads one room's state from a Bero device set and turns it into display values for the room
 * views. load reads the room device at roomId + 100 and the sensor at roomId + 1. It also scans
 * devices 21 to 70 for active valves assigned to the room. From these it fills the presets, preset
 * text, next scheduled change, valve averages and alarm messages. Most getters return these cached
 * fields, so load must run again to refresh them; the sensor, humidity and preset getters read
 * registers live.
 */
package com.teldevio.android.bero;

import android.content.Context;
import android.text.SpannableString;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.DeviceProperty;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;
import com.teldevio.android.weeklytable.TableCell;
import com.teldevio.android.weeklytable.WeeklySchedule;
import com.teldevio.android.weeklytable.WeeklyTableView;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RoomState implements Comparable {

    /**
     * Taken from the room's enable register; it is the sort key, and 0xFF or more marks the room
     * inactive.
     */
    protected int priority = 0;
    private int roomId = 0;
    private String roomName = "";
    private boolean loaded = false;

    private VirtualDevice roomDevice;
    private VirtualDevice sensorDevice = null;

    /**
     * One slot per active valve assigned to this room, rebuilt on every load.
     */
    public ArrayList<DeviceSlot> alarmDevices = new ArrayList<>();
    private float[] temps = new float[4]; //must be 4 temps, with first one 7.0 degrees
    private String tempText = "0.0";
    private int flags = -1;
    private String dayLabel = "";
    private float currentTemp = 0;
    /**
     * Preset index of the next scheduled change, or -1 when the schedule has none.
     */
    private int currentIndex = -1;
    private ArrayList alarmMessages = new ArrayList();
    /**
     * Last successfully parsed temp_pre value; an unparsable register keeps the previous one.
     */
    private int tempPresetIndex = 0;
    private boolean heating;
    protected int alarmBits = 0;
    protected int relays = 0;
    public Register datetime;
    private float averageSensorTemp = 0;
    private float valvePercent = 0;
    private Context context;



    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private DecimalFormat wholeFormat = new DecimalFormat("0");
    private String degreeSign = "°";

    /**
     * Colors indexed by preset: 0 the 7.0° value, 1 low, 2 normal, 3 high.
     */
    public static final int[] TEMP_COLOR_RES = new int[] {
        R.color.bero_temp_o_af,
        R.color.bero_temp_o_lo,
        R.color.bero_temp_o_norm,
        R.color.bero_temp_o_hi
    };

    /**
     * NaN renders as "---". Otherwise 21.46 with the 0.0 pattern and "°" gives "21.5°".
     */
    public static String formatTemp(float temp, DecimalFormat format, String degSym) {
        String s;
        if (Float.isNaN(temp)) {
            s = "---";
        } else {
            s = format.format(temp) + degSym;
            new SpannableString(s);
        }
        return s;
    }

    /**
     * roomId and degreeSign are set before load because load derives device ids from roomId and
     * formats tempText with degreeSign.
     */
    public RoomState(Context context, Bero bero, int id) {
        this.context = context;
        roomId = id;
        degreeSign = context.getString(R.string.degress_sign);
        load(bero);
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * Plain subtraction of priorities, so an ascending sort puts lower enable values first.
     */
    public int compareByPriority(RoomState other) {
        return priority - other.priority;
    }
    public void load(Bero bero) {
        datetime = bero.getDevice(0).getRegisterByName("datetime");
        // For room 3 this reads device 103 here and sensor device 4 below.
        roomDevice = bero.getDevice(roomId + 100);

        roomName = roomDevice.getRegisterByName("name").getValue();
        priority = roomDevice.getRegisterByName("enable").getIntValue(0);
        sensorDevice = bero.getDevice(roomId + 1);
        alarmBits = sensorDevice.getRegisterByName("alarm").getIntValue(0);
        // relays is read only when the register exists; otherwise it keeps its previous value.
        if (roomDevice.getRegisterByName("relays") != null) {
            relays = roomDevice.getRegisterByName("relays").getIntValue(0);
        }
        // Heating is true only when the raw heat text is exactly "1".
        heating = roomDevice.getRegisterByName("heat").getRawValue().equals("1");
        // Slot order matches preset indices 0 to 3; 19, 21 and 23 are passed as fallbacks for the
        // three registers.
        temps = new float[] {
                7.0f,
                roomDevice.getRegisterByName("t_lo").getFloatValue(19.0f),
                roomDevice.getRegisterByName("t_norm").getFloatValue(21.0f),
                roomDevice.getRegisterByName("t_hi").getFloatValue(23.0f)
        };

        try {
            tempPresetIndex = Integer.parseInt(roomDevice.getRegisterByName("temp_pre").getRawValue());
        } catch (NumberFormatException nfe) {
            // keep the previous preset
        }
        // Presets outside 0 to 3 leave tempText unchanged. These reads pass NaN as the fallback,
        // so a missing value shows as "---" rather than a default.
        switch (tempPresetIndex) {
            case 0:
                tempText = formatTemp(7.0f, oneDecimalFormat, degreeSign);
                break;
            case 1:
                tempText = formatTemp(
                        roomDevice.getRegisterByName("t_lo").getFloatValue(Float.NaN),
                        oneDecimalFormat, degreeSign);
                break;
            case 2:
                tempText = formatTemp(
                        roomDevice.getRegisterByName("t_norm").getFloatValue(Float.NaN),
                        oneDecimalFormat, degreeSign);
                break;
            case 3:
                tempText = formatTemp(
                        roomDevice.getRegisterByName("t_hi").getFloatValue(Float.NaN),
                        oneDecimalFormat, degreeSign);
                break;
        }

        WeeklySchedule schedule = new WeeklySchedule();
        schedule.loadFromRegister(roomDevice.getRegisterByName("tbl"));
        // Null means the schedule has no upcoming change, and the next-change fields are cleared
        // below.
        TableCell nextCell = schedule.findNextChange();
        if (nextCell != null) {
            String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
            {
                String day = "";
                // Maps the cell day to Calendar numbering, where 1 is Sunday: day 0 gives 2
                // (Monday) and day 6 gives 1 (Sunday). The result also indexes getShortWeekdays,
                // whose entries start at 1. If the change falls on today's weekday, the label says
                // today instead.
                int daynum = 1 + (nextCell.day + 1) % 7;
                if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != daynum)
                    day += weekdays[daynum] + "\n";
                else
                    day += context.getString(R.string.today) + "\n";
                currentIndex = nextCell.value;
                day += WeeklyTableView.TIME_LABELS[nextCell.hour];
                dayLabel = day;
            }
            // The cell value is a preset index into temps, so it must lie in 0 to 3.
            currentTemp = temps[nextCell.value];
        } else {
            currentIndex = -1;
            dayLabel = "";
            currentTemp = Float.NaN;
        }

        int validDeviceCount = 0;
        int validTempDeviceCount = 0;
        alarmDevices.clear();
        averageSensorTemp = 0;
        valvePercent = 0;

        // Valve devices occupy ids 21 to 70. Null or inactive ones are skipped, and only those
        // whose room_id matches this room join alarmDevices.
        for (int i = 0; i < 50; i++) {
            //load "alarms" for active devices in room
            VirtualDevice dev = bero.getDevice(i + 21);
            if (dev == null)
                continue;
            if (!dev.isActive())
                continue;

            if (dev.getRegisterByName("room_id").getIntValue(-1) == roomId) {
                DeviceSlot deviceSlot = new DeviceSlot();
                deviceSlot.device = dev;
                alarmDevices.add(deviceSlot);

                // The first of bits 0x0002, 0x0004 and 0x0008 that is set gives the slot a text
                // label and state 0, and keeps it out of the valve average. With none set, vpos is
                // shown and averaged.
                deviceSlot.alarmBits = deviceSlot.device.getRegisterByName("alarm").getIntValue(0);

                //translate valve alarms into states
                if ((deviceSlot.alarmBits & 0x0002) != 0) {
                    deviceSlot.state = 0;
                    deviceSlot.valueText = "NC";
                } else if ((deviceSlot.alarmBits & 0x0004) != 0) {
                    deviceSlot.state = 0;
                    deviceSlot.valueText = "O";
                } else if ((deviceSlot.alarmBits & 0x0008) != 0) {
                    deviceSlot.state = 0;
                    deviceSlot.valueText = "C";
                } else {

                    deviceSlot.state = deviceSlot.device.getRegisterByName("vpos").getIntValue(0);
                    deviceSlot.valueText = deviceSlot.device.getRegisterByName("vpos").getValue();
                    validDeviceCount++;
                    valvePercent += deviceSlot.state;

                }

                // Temperature is counted apart from valve position, so a valve in alarm still adds
                // its vtemp if it parses; any parse failure just skips it.
                try {
                    averageSensorTemp += Float.parseFloat(deviceSlot.device.getRegisterByName("vtemp").getRawValue());
                    validTempDeviceCount++;
                } catch (Exception e) {
                    // device without a numeric temperature
                }
            }
        }

        // Turns the sums into means: valves at 40 and 80 give 60. The counts can be smaller than
        // alarmDevices.size(). When a count is 0, the float division gives NaN; the clamps leave
        // it, and formatTemp shows "---".
        if (alarmDevices.size() > 0) {
            //average over the room's devices
            averageSensorTemp /= validTempDeviceCount;
            valvePercent /= validDeviceCount;
            if (valvePercent > 100.0f)
                valvePercent = 100;
            if (valvePercent < 0)
                valvePercent = 0;
        } else {
            averageSensorTemp = 0;
            valvePercent = 0;
        }

        alarmMessages.clear();
        // Sensor alarms are listed only while the sensor device is active. Valve alarms come from
        // every slot, and each message is prefixed with the device name and ": ".
        if (sensorDevice.isActive()) {
            String[] messages = sensorDevice.getRegisterByName("alarm").getAlarmNames();
            for (int idx = 0; idx < messages.length; idx++)
                alarmMessages.add(sensorDevice.getProperty(DeviceProperty.name) + ": " + messages[idx]);
        }
        for (int mk = 0; mk < alarmDevices.size(); mk++) {
            String[] messages = alarmDevices.get(mk).device.getRegisterByName("alarm").getAlarmNames();
            for (int idx = 0; idx < messages.length; idx++)
                alarmMessages.add(alarmDevices.get(mk).device.getProperty(DeviceProperty.name) + ": " + messages[idx]);
        }
    }

    public VirtualDevice getRoomDevice() {
        return roomDevice;
    }

    public VirtualDevice getSensorDevice() {
        return sensorDevice;
    }

    @Override
    public int compareTo(Object another) {
        return compareByPriority((RoomState) another);
    }

    /**
     * Enable values below 255 count as active.
     */
    public boolean isActive() {
        return priority < 0xFF;
    }

    /**
     * Idle when no valve is assigned and no relay bit is set; getColorRes then returns the
     * read-only color.
     */
    public boolean isIdle() {
        return (alarmDevices.size() == 0) && (relays == 0);
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isHeating() {
        return heating;
    }

    public float[] getTemps() {
        return temps;
    }

    /**
     * Register s equal to 1 is the same test that makes the temperature and humidity getters use
     * the sensor's own readings.
     */
    public boolean isSensorActive() {
        return sensorDevice.getRegisterByName("s").getIntValue(0) == 1;
    }

    /**
     * Prefers the sensor's temperature. Otherwise it falls back to the valve average, and it
     * returns null when the room has neither.
     */
    public String getCurrentTempText() {
        Register temp = sensorDevice.getRegisterByName("temp");
        if (sensorDevice.getRegisterByName("s").getIntValue(0) == 1) {
            return formatTemp(temp.getFloatValue(Float.NaN), oneDecimalFormat, degreeSign);
        } else if (alarmDevices.size() > 0) {
            return formatTemp(averageSensorTemp, oneDecimalFormat, degreeSign);
        }
        return null;
    }

    public String getHumidityText() {
        // No decimals and the register's own unit as suffix, so 45.6 shows as "46" plus the unit;
        // null when the sensor flag is off.
        Register rh = sensorDevice.getRegisterByName("rh");
        if (sensorDevice.getRegisterByName("s").getIntValue(0) == 1) {
            return formatTemp(rh.getFloatValue(Float.NaN), wholeFormat, rh.unit);
        }
        return null;
    }

    public String getTempText() {
        return tempText;
    }

    /**
     * Reads the register live, unlike tempPresetIndex, and falls back to 0.
     */
    public int getTempPreset() {
        return roomDevice.getRegisterByName("temp_pre").getIntValue(0);
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentColor() {
        return TEMP_COLOR_RES[currentIndex];
    }

    /**
     * Target temperature of the next scheduled change; with no change it is NaN and shows as
     * "---".
     */
    public String getCurrentTemp() {
        return formatTemp(currentTemp, oneDecimalFormat, degreeSign);
    }

    public int getColorRes() {
        // An idle room, or a preset outside 0..3, gets the read-only color.
        if (isIdle() || tempPresetIndex < 0 || tempPresetIndex >= TEMP_COLOR_RES.length) {
            return R.color.bero_temp_o_readonly;
        }
        return TEMP_COLOR_RES[tempPresetIndex];
    }

    public ArrayList getAlarmMessages() {
        return alarmMessages;
    }

}
