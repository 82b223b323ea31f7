package com.teldevio.android.api;

public class DeviceInfo {
    public int count;
    public long timestamp;
    public boolean enabled;
    public String title;
    public String description;
    public String location;
}
