/*
 * When the dialog's button is pressed it reads the typed text and starts a new thread running
 * RadioLevelTask, which parses the text and sets the radio level of slotId. The text is handed
 * over unparsed.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;
import android.widget.EditText;

class HeadPositionInputListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;
    final EditText input;
    final int slotId;

    HeadPositionInputListener(RfSlotFragment owner, EditText input, int slotId) {
        this.owner = owner;
        this.input = input;
        this.slotId = slotId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = input.getText().toString();
        new Thread(new RadioLevelTask(this, value)).start();
    }
}
