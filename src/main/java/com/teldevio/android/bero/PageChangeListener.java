/*
 * Forwards only the page-selected event to the activity's tabLayout and ignores the scroll
 * callbacks.
 */
package com.teldevio.android.bero;

import android.support.v4.view.ViewPager;

/**
 * Keeps the selected tab on the page the view pager shows after a swipe. The counterpart of
 * RoomDetailsTabListener.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final RoomDetailsActivity activity;

    PageChangeListener(RoomDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page index is used as the tab index, so every page needs a tab; otherwise getTabAt
        // returns null here.
        activity.tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
