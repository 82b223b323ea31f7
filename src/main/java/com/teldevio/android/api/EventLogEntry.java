/*
 * Public-field record of one register event; each field fills one text view of an event row.
 */
package com.teldevio.android.api;

public class EventLogEntry {
    public String groupName;
    public String deviceName;
    public String value;
    public long timestamp;
    public String registerName;
}
