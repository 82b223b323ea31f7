/*
 * Click handler for the popup's fourth ring, the fixed 7.0° value: it closes the popup and reports
 * preset index 0 with the room id to the target fragment.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class RoomPopupAwayListener implements View.OnClickListener {

    final RoomPopupDialog popup;
    final AlertDialog dialog;

    RoomPopupAwayListener(RoomPopupDialog popup, AlertDialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Intent data = popup.getActivity().getIntent();
        data.putExtra("room.id", popup.getArguments().getInt("room.id"));
        // Index 0 matches slot 0 of RoomState's temps, the fixed 7.0° entry.
        data.putExtra("room.temp.pre", 0);
        popup.getTargetFragment().onActivityResult(popup.getTargetRequestCode(),
                Activity.RESULT_OK, data);
    }
}
