/*
 * Background job that parses the text as an int and sets the radio level of the listener's slot to
 * it. Empty or non-numeric text throws NumberFormatException, which is printed and reported
 * through DeviceActivity like a failed write.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class RadioLevelTask implements Runnable {
    final HeadPositionInputListener listener;
    final String value;

    RadioLevelTask(HeadPositionInputListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            int i = Integer.parseInt(value);
            listener.owner.getBero().setRadioLevel(listener.slotId, i);
        } catch (Exception e) {
            e.printStackTrace();
            ((DeviceActivity) listener.owner.getActivity()).showFailure(e);
        }
    }
}
