/*
 * Worker that applies the preset chosen in the room dialog: it reads the room id and preset index
 * from the result intent and writes temp_pre to register 100 plus the room id, so room 2 goes to
 * register 102.
 */
package com.teldevio.android.bero;

import android.content.Intent;
import android.util.Log;

import com.teldevio.android.api.ApiException;

class TempPresetResultTask implements Runnable {
	private final RoomDetailsInfoFragment mFragment;
	private final Intent mResultIntent;
	
	TempPresetResultTask(RoomDetailsInfoFragment fragment, Intent resultIntent) {
		mFragment = fragment;
		mResultIntent = resultIntent;
	}
	
	@Override
	public void run() {
		try {
			int roomId = mResultIntent.getIntExtra("room.id", -1);
			int newTemp = mResultIntent.getIntExtra("room.temp.pre", -1);
			Log.d("RoomDetails", "Dialog result: Roomid: " + roomId + ", temppre: " + newTemp);
			
			// A missing preset extra defaults to -1, which skips the write.
			if (newTemp >= 0)
				mFragment.getBero().setRegister(100 + roomId, "temp_pre", "" + newTemp);
		} catch (ApiException e) {
			((RoomDetailsActivity) mFragment.getActivity()).showResultDialog(e);
			e.printStackTrace();

		}
	}
}
