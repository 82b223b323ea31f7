/*
 * Shows a pairing error's message as a toast through the RoomDetailsActivity that hosts the
 * pairing task's fragment.
 */
package com.teldevio.android.bero;

class ShowErrorTask implements Runnable {
    final PairingTask owner;
    final Exception error;
    ShowErrorTask(PairingTask owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }
    @Override
    public void run() {
        ((RoomDetailsActivity) owner.fragment.getActivity()).showToast(error.getMessage());
    }
}
