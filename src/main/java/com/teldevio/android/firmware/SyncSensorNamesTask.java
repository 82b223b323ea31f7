/*
 * Walks room slots 0 to 19 on a worker thread and renames devices to match their room: the sensor
 * gets the room name plus a localized suffix, and alarm devices get the room name, numbered when
 * there are several. A device is written only when its current name differs. Progress is posted
 * after each slot, and the owner's dialog is dismissed once all slots are done.
 */
package com.teldevio.android.firmware;

import android.util.Log;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.DeviceProperty;
import com.teldevio.android.bero.RoomState;

class SyncSensorNamesTask implements Runnable {
    final RfSlotFragment owner;

    SyncSensorNamesTask(RfSlotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int x = 0;

        // A slot that throws is printed, reported through showFailure and skipped; the loop always
        // reaches all twenty slots.
        while (x < 20) {
            try {
                RoomState room = new RoomState(owner.getActivity(), owner.getBero(), x);
                if (room.isActive()) {
                    // Built for every active room but written only when the room's sensor is
                    // active.
                    String sensorName = room.getRoomName() + " (" + owner.getString(R.string.txt_TRH) + ")";
                    if (room.isSensorActive()
                            && !sensorName.equals(room.getSensorDevice().getProperty(DeviceProperty.name))) {
                        Log.d("", "Zmiana nazwy sensora na: " + sensorName);
                        owner.getBero().setAttribute(room.getSensorDevice().deviceId, DeviceProperty.name, sensorName);
                    }
                    for (int i=0; i<room.alarmDevices.size(); i++) {
                        // With two alarm devices in room Kitchen the names are "Kitchen (1)" and
                        // "Kitchen (2)"; with one it is just "Kitchen".
                        String headName =
                                room.getRoomName() +
                                        (room.alarmDevices.size() > 1 ? (" (" + (i + 1) + ")") : "");
                        if (!headName.equals(room.alarmDevices.get(i).device.getProperty(DeviceProperty.name))) {
                            Log.d("", "Zmiana nazwy g\u0142owicy na: " + headName);
                            owner.getBero().setAttribute(room.alarmDevices.get(i).device.deviceId, DeviceProperty.name, headName);
                        }
                    }
                }
                // Posted only when the slot succeeded, so after a failure the progress skips that
                // index; values run from 0 to 19.
                owner.getActivity().runOnUiThread(new ProgressStepTask(this, x));
            } catch (Exception e) {
                e.printStackTrace();
                ((DeviceActivity) owner.getActivity()).showFailure(e);
            }
            x++;
        }

        owner.dialog.dismiss();
    }
}
