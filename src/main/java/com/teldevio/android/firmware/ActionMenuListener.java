/*
 * Handles a tap in a per-device action list: it closes the list dialog, reads the actionCode of
 * the tapped SlotMenuItem and calls the matching RfSlotFragment method with the device's address
 * or the DeviceEntry itself. The owner, adapter and device are captured when the menu is built, so
 * every click acts on that one device. A code with no case falls through the switch and does
 * nothing.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.teldevio.android.api.DeviceEntry;

class ActionMenuListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;
    final ArrayAdapter adapter;
    final DeviceEntry device;

    ActionMenuListener(RfSlotFragment owner, ArrayAdapter adapter, DeviceEntry device) {
        this.owner = owner;
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first closes the menu before the chosen action runs, whatever that action
        // shows next.
        dialog.dismiss();

        // which is only a position in the adapter, so the switch keys on the item's actionCode
        // instead; reordering the menu items keeps the mapping. Every adapter item must be a
        // SlotMenuItem or this cast throws.
        switch (((SlotMenuItem) adapter.getItem(which)).actionCode) {
            case 0:
                owner.startBounding(device.address);
                break;
            case 1:
                owner.confirmRemove(device.address);
                break;
            case 2:
                // The startUpdate cases differ only in type (null, "boot" or "test"), the boolean
                // and the final int, which are passed on unchanged.
                owner.startUpdate(device, null, false, 1);
                break;
            case 3:
                owner.startCalibration(device.address);
                break;
            case 4:
                // Register edits look the device up again through getBero() by address and fetch
                // the register by name, instead of using the captured DeviceEntry.
                owner.editRegister(owner.getBero().getDevice(device.address).getRegister("downforce"));
                break;
            case 5:
                owner.showHeadPositionDialog(device.address);
                break;
            case 6:
                owner.editRegister(owner.getBero().getDevice(device.address).getRegister("vpos_min"));
                break;
            case 7:
                owner.sendFlagCommand(device.address, true);
                break;
            case 8:
                owner.sendFlagCommand(device.address, false);
                break;
            case 10:
                owner.startUpdate(device, null, true, 1);
                break;
            case 11:
                owner.startUpdate(device, "boot", false, 0);
                break;
            case 12:
                owner.editRegister(owner.getBero().getDevice(device.address).getRegister("vpos_start"));
                break;
            case 13:
                owner.startUpdate(device, "test", false, 1);
                break;
            case 14:
                owner.startUpdate(device, "test", true, 1);
                break;
            case 15:
                owner.editRegister(owner.getBero().getDevice(device.address).getRegister("vpos_range"));
                break;
            case 20:
                // Cases 20 to 22 differ only in the first number passed to sendCommand; 75 is
                // shared by all three.
                owner.sendCommand(device.address, 30, 75);
                break;
            case 21:
                owner.sendCommand(device.address, 50, 75);
                break;
            case 22:
                owner.sendCommand(device.address, 100, 75);
                break;
        }
    }
}
