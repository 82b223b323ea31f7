/*
 * Translates touch gestures on a WeeklyTableView into scrolling, flinging, range selection and
 * cell edits, writing straight into the view's fields. Scrolling runs along one axis, chosen by
 * view.horizontal: drags move scrollOffset and clamp it to the content size, while flings are
 * handed to view.scroller. In horizontal mode it negotiates with the parent view: it blocks parent
 * interception on touch down, then gives the gesture back when a drag or weak fling meets an edge,
 * unless this gesture has already scrolled the table. A long press puts both selection corners on
 * the pressed cell, and a tap writes view.currentValue into the tapped cell.
 */
package com.teldevio.android.weeklytable;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TableGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WeeklyTableView view;

    /**
     * Whether the parent may still take over the current gesture; each horizontal onDown resets it
     * to true, and it turns false once the table itself scrolls or flings, so a later edge hit no
     * longer releases the gesture.
     */
    private boolean allowParentIntercept = true;

    TableGestureListener(WeeklyTableView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (view.horizontal) {
            allowParentIntercept = true;
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        android.util.Log.d("", "onDown");
        // Touching down stops any running fling, so the content stays where the finger lands.
        if (!view.scroller.isFinished()) {
            view.scroller.forceFinished(true);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        android.util.Log.d("", "onFling: " + velocityX);
        if (view.horizontal) {
            // A horizontal fling is taken only above 1500 px/s and while the offset lies strictly
            // between 0 and the end; at either edge the fling is left to the parent.
            if (Math.abs(velocityX) > 1500.0f&&view.scrollOffset>0&& view.scrollOffset<view.content.getWidth()-view.getWidth()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                allowParentIntercept = false;
                // start animating
                android.util.Log.d("", "onFling: " + velocityX + ", max: " + view.maxScroll);
                // Velocity is negated because a leftward swipe (negative velocityX) must increase
                // scrollOffset; the fling range is 0 to view.maxScroll on the x axis only.
                view.scroller.fling(view.scrollOffset, 0, -(int)velocityX, 0, 0, (int)view.maxScroll, 0, 0);
                return true;
            }
            else {
                if (allowParentIntercept&& view.horizontal) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        }
        else {
            // Vertical mode uses the same 1500 threshold but checks no edges and leaves the parent
            // alone.
            if (Math.abs(velocityY) > 1500.0f) {
                android.util.Log.d("", "onFling: " + velocityY + ", max: " + view.maxScroll);
                view.scroller.fling(0, view.scrollOffset, 0, -(int)velocityY, 0, 0, 0, (int)view.maxScroll);
                return true;
            }
            else {
                return false;
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (view.horizontal) {
            view.selectionStart = view.getCellAt(e.getX(), e.getY());
            view.selectionEnd = view.getCellAt(e.getX(), e.getY());
        }
        else {
            // In vertical mode the parent is barred from intercepting the rest of this gesture
            // once a long press starts a selection.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            view.selectionStart = view.getCellAt(e.getX(), e.getY());
            view.selectionEnd = view.getCellAt(e.getX(), e.getY());
        }
        // False keeps the selection just set; the tap path passes true instead.
        view.refresh(false);
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        android.util.Log.d("", "onScroll");
        if (view.horizontal) {
            // distanceX is the previous position minus the current one, so dragging left by 30 px
            // adds 30 to the offset.
            view.scrollOffset += distanceX;
            // Clamp to 0 and content width minus view width; hitting either bound releases the
            // gesture to the parent only while allowParentIntercept is still true, and any move
            // strictly inside claims it and clears that flag. Example: content 2000, view 800,
            // offset 1190 plus 20 is clamped to 1200 and the parent may take over.
            if (view.scrollOffset < 0) { view.scrollOffset = 0; if (allowParentIntercept) { view.getParent().requestDisallowInterceptTouchEvent(false); } }
            else if (view.scrollOffset > view.content.getWidth() - view.getWidth()) { view.scrollOffset = view.content.getWidth() - view.getWidth(); if (allowParentIntercept) { view.getParent().requestDisallowInterceptTouchEvent(false); } }
            else { view.getParent().requestDisallowInterceptTouchEvent(true); allowParentIntercept = false; }
        }
        else {
            // Vertical mode clamps the same way to content height minus view height but never
            // involves the parent.
            view.scrollOffset += distanceY;
            if (view.scrollOffset < 0) { view.scrollOffset = 0; }
            if (view.scrollOffset > view.content.getHeight() - view.getHeight()) { view.scrollOffset = view.content.getHeight() - view.getHeight(); }
        }
        view.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        android.util.Log.d("", "Tap: ");
        TableCell cell = view.getCellAt(e.getX(), e.getY());

        // A tap writes view.currentValue straight into the schedule at the tapped cell, whatever
        // the selection holds.
        view.schedule.setCell(cell.day, cell.hour, view.currentValue);
        view.refresh(true);
        return true;
    }

}
