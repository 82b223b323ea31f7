/*
 * Writes a preset value for one room, taken from a result Intent. run reads room.id and
 * room.temp.pre and logs both. Only when temppre is 0 or more does it write the value as decimal
 * text to temp_pre and post RefreshRunnable. A missing or negative value writes nothing and skips
 * the refresh.
 */
package com.teldevio.android.bero;

import android.content.Intent;
import android.util.Log;

import com.teldevio.android.api.ApiException;

class SendTempPreRunnable implements Runnable {
    final HomeFragment fragment;
    final Intent data;

    SendTempPreRunnable(HomeFragment fragment, Intent data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            int roomId = data.getIntExtra("room.id", -1);
            int temppre = data.getIntExtra("room.temp.pre", -1);

            Log.d(HomeFragment.TAG, "Dialog result: Roomid: " + roomId + ", temppre: " + temppre);

            if (temppre >= 0) {
                // Room registers are addressed as 100 + room id, so room 3 is 103.
                fragment.getBero().setRegister(100 + roomId, "temp_pre", "" + temppre);
                fragment.getActivity().runOnUiThread(new RefreshRunnable(this));
            }
        } catch (ApiException e) {
            fragment.showError(e);
            e.printStackTrace();
        }
    }
}
