package com.teldevio.android.gcm;

/**
 * Mirrors one gcm row. valueTemp holds the device name, valueTsp the topic and valueRh the message
 * text.
 */
class MessageEntry {

    final MessageAdapter adapter;
    public long id;
    public long timestamp;
    public int deviceId;
    public String valueTemp;
    public String valueTsp;
    public String valueRh;

    MessageEntry(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
