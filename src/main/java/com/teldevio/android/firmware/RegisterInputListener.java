/*
 * Confirms a register edit dialog: it reads the typed text on the UI thread and hands it, with the
 * target Register, to RegisterValueTask on a new thread that performs the write.
 */
package com.teldevio.android.firmware;

import android.content.DialogInterface;
import android.widget.EditText;

import com.teldevio.android.api.Register;

class RegisterInputListener implements DialogInterface.OnClickListener {
    final RfSlotFragment owner;
    final EditText input;
    final Register register;

    RegisterInputListener(RfSlotFragment owner, EditText input, Register register) {
        this.owner = owner;
        this.input = input;
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read here rather than in the worker because EditText belongs to the UI thread; nothing
        // parses or checks the value before it is written.
        String value = input.getText().toString();
        new Thread(new RegisterValueTask(this, value)).start();
    }
}
