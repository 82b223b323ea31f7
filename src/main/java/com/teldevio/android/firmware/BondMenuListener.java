/*
 * Handles a choice in a device's slot menu. It closes the dialog, reads the SlotMenuItem at the
 * clicked position from the adapter, and uses its actionCode to ask the owning RfSlotFragment
 * either to start bounding or to confirm removal of the device's address. Any other code only
 * closes the dialog.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.teldevio.android.api.DeviceEntry;

class BondMenuListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;
    final ArrayAdapter adapter;
    final DeviceEntry device;

    BondMenuListener(RfSlotFragment owner, ArrayAdapter adapter, DeviceEntry device) {
        this.owner = owner;
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (((SlotMenuItem) adapter.getItem(which)).actionCode) {
            case 0:
                owner.startBounding(device.address);
                break;
            case 1:
                owner.confirmRemove(device.address);
                break;
        }
    }
}
