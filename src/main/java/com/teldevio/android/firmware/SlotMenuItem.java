/*
 * One entry of a slot menu. toString returns the label, which ArrayAdapter shows as the row text,
 * while actionCode selects the action.
 */
package com.teldevio.android.firmware;

class SlotMenuItem {
    final RfSlotFragment owner;

    public int actionCode;
    public String label;

    public SlotMenuItem(RfSlotFragment owner, int actionCode, String label) {
        this.owner = owner;
        this.actionCode = actionCode;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
