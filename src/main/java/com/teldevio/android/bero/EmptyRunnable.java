/*
 * Runnable with an empty body, posted after a room is created; running it does nothing.
 */
package com.teldevio.android.bero;

class EmptyRunnable implements Runnable {
    final CreateRoomRunnable parent;

    EmptyRunnable(CreateRoomRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}
