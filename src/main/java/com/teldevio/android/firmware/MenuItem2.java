package com.teldevio.android.firmware;

class MenuItem2 {
    final RfSlotFragment owner;

    public int actionCode;
    public String label;

    public MenuItem2(RfSlotFragment owner, int actionCode, String label) {
        this.owner = owner;
        this.actionCode = actionCode;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
