/*
 * Growable list of DeviceEntry items with an associated Unix timestamp that starts at 0.
 */
package com.teldevio.android.api;

import java.util.ArrayList;

public class EntryList {
    private ArrayList entries = new ArrayList();
    public int unixTime;

    public EntryList() {
        this.unixTime = 0;
    }

    public int getEntryCount() {
        return this.entries.size();
    }

    public DeviceEntry getEntry(int id) {
        // Index-based. An index outside 0..getEntryCount()-1 throws IndexOutOfBoundsException from
        // the backing list.
        return (DeviceEntry) this.entries.get(id);
    }

    public void addEntry(DeviceEntry entry) {
        this.entries.add(entry);
    }
}
