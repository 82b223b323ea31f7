package com.teldevio.android.api;

public class DeviceSummary {
    public String model;
    public String name;
    public String firmware;
    public long lastSeen;
    public String serial;
}
