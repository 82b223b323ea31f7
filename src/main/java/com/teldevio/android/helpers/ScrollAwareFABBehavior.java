/*
 * Behaviour for a FloatingActionButton inside a CoordinatorLayout that reacts to nested scrolling.
 * The framework callbacks onStartNestedScroll and onNestedScroll only delegate to
 * shouldStartNestedScroll and handleNestedScroll, which hold the logic.
 */
package com.teldevio.android.helpers;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/*
    Hides the FloatingActionButton while content scrolls down and shows it again while it scrolls up.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to create the behaviour
     * when a layout names it in layout_behavior.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    public void handleNestedScroll(CoordinatorLayout c, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(c, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            // Only dyConsumed counts: positive is a scroll toward the end of the content. The
            // visibility checks stop hide or show from being called again on every scroll event.
            if (dyConsumed > 0 && fab.getVisibility() == View.VISIBLE) {
                fab.hide();
            } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
                fab.show();
            }
    }

    public boolean shouldStartNestedScroll(CoordinatorLayout c, FloatingActionButton fab, View directTargetChild, View target, int axes) {
        // Returning true subscribes to the following nested scroll events. axes is a bitmask, so
        // this equality matches only a purely vertical scroll, and any other mask is left to the
        // superclass.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(c, fab, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return shouldStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

}
