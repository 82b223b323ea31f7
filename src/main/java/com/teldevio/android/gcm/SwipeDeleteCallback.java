/*
 * Deletes a message when its row is swiped. The entry is read from the adapter by position, the
 * row is removed from both the RecyclerView and the adapter list, and then the matching gcm row is
 * deleted by its Id.
 */
package com.teldevio.android.gcm;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    final GCMActivity activity;

    SwipeDeleteCallback(GCMActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging is off (dragDirs is 0), so no move is ever accepted.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        int position = viewHolder.getAdapterPosition();
        // Read before removeMessage, which shifts every later entry down by one; afterwards, this
        // position would name the next message.
        MessageEntry message = activity.adapter.getMessage(position);
        activity.adapter.notifyItemRemoved(position);
        activity.adapter.removeMessage(position);
        Log.d("", "Delete item: " + message.id);
        // The database delete comes last, so the on-screen list has already dropped the row by the
        // time the database does.
        activity.dbHelper.deleteMessage(message.id);
    }
}
