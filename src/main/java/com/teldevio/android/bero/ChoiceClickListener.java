/*
 * Handles a pick from a choice dialog by closing the dialog, then starting pairing on the owning
 * RoomConfigFragment according to the ChoiceItem type at that position.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final RoomConfigFragment fragment;
    final ArrayAdapter adapter;
    ChoiceClickListener(RoomConfigFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Type 1 passes 0 and type 2 passes the room id plus one, so room 4 pairs with 5. Any
        // other type only dismisses the dialog.
        switch (((ChoiceItem) adapter.getItem(i)).type) {
            case 1:
                fragment.startPairing(0);
                break;
            case 2:
                fragment.startPairing(fragment.getRoom().getRoomId() + 1);
                break;
        }
    }
}
