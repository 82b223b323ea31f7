/*
 * Public-field record of one alarm log row: level, time, active state, device, register and value.
 */
package com.teldevio.android.api;

public class AlarmLogEntry {
    public int level;
    public long timestamp;
    public boolean active;
    public String deviceName;
    public String registerName;
    public String value;
}
