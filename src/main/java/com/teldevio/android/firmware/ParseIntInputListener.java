package com.teldevio.android.firmware;

import android.content.DialogInterface;
import android.widget.EditText;

class ParseIntInputListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;
    final EditText input;
    final int index;

    ParseIntInputListener(RfSlotFragment owner, EditText input, int index) {
        this.owner = owner;
        this.input = input;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = input.getText().toString();
        new Thread(new SetIntFromInputTask(this, value)).start();
    }
}
