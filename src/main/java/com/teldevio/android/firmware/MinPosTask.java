/*
 * Walks devices 21 to 70 in order and writes the value to vpos_min only on active devices whose
 * raw value differs. After each device whose check did not throw, it posts a ProgressUpdateTask
 * with the index; when the loop ends it dismisses the owner's dialog.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class MinPosTask implements Runnable {
    final MinPosInputListener listener;
    final String value;

    MinPosTask(MinPosInputListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        int x = 0;

        // Applies the value to the vpos_min register of devices 21..70
        while (x < 50) {
            // An exception for one device is printed and reported, and the loop goes on to the
            // next index, so one failure does not stop the rest.
            try {
                if (listener.owner.getBero().getDevice(21 + x).isActive() && !listener.owner.getBero().getDevice(21 + x).getRegister("vpos_min").getRawValue().equals(value))
                    listener.owner.getBero().setRegister(21 + x, "vpos_min", value);
                listener.owner.getActivity().runOnUiThread(new ProgressUpdateTask(this, x));
            } catch (Exception e) {
                e.printStackTrace();
                ((DeviceActivity) listener.owner.getActivity()).showFailure(e);
            }

            x++;
        }

        listener.owner.dialog.dismiss();
    }
}
