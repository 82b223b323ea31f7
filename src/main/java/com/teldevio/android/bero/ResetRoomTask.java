/*
 * Clears a room's setup on the bero device, then finishes the hosting activity. The room device is
 * set to enable 255, hidden and unnamed, its active sensor is unbonded, and each alarm device is
 * unbonded and unnamed. Any exception dismisses the dialog and goes to the activity's result
 * dialog instead.
 */
package com.teldevio.android.bero;

import android.app.Dialog;

import com.teldevio.android.api.DeviceProperty;

class ResetRoomTask implements Runnable {
    final RoomConfigFragment fragment;
    final Dialog dialog;
    ResetRoomTask(RoomConfigFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            fragment.getBero().sync(true, true);
            // showAddRoomDialog treats 255 as a free slot, so this room id can be reused.
            fragment.getBero().setRegister(fragment.getRoom().getRoomDevice().deviceId, "enable", "255");
            fragment.getBero().setAttribute(fragment.getRoom().getRoomDevice().deviceId, DeviceProperty.visible, "f");
            fragment.getBero().setAttribute(fragment.getRoom().getRoomDevice().deviceId, DeviceProperty.name, "");
            // The sensor is unbonded only when it is active. Every alarm device is handled.
            if (fragment.getRoom().getSensorDevice().isActive())
                fragment.getBero().unbond(fragment.getRoom().getSensorDevice().deviceId);
            for (int i = 0; i < fragment.getRoom().alarmDevices.size(); i++) {
                fragment.getBero().unbond(fragment.getRoom().alarmDevices.get(i).device.deviceId);
                fragment.getBero().setAttribute(fragment.getRoom().alarmDevices.get(i).device.deviceId, DeviceProperty.name, "");
            }
            fragment.getBero().sync(true, true);
            dialog.dismiss();
            fragment.getActivity().finish();
        }catch (Exception ex){
            dialog.dismiss();
            ((RoomDetailsActivity) fragment.getActivity()).showResultDialog(ex);
        }
    }
}
