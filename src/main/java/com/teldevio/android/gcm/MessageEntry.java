package com.teldevio.android.gcm;

/**
 * Mirrors one gcm row. The columns ValueTemp, ValueTSP and ValueRh hold the device name, topic
 * and message text.
 */
class MessageEntry {

    final MessageAdapter adapter;
    public long id;
    public long timestamp;
    public int deviceId;
    public String deviceName;
    public String topic;
    public String message;

    MessageEntry(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
