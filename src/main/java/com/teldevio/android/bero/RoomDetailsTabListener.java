/*
 * Keeps the activity's view pager in step with its tab bar: selecting a tab moves the pager to
 * that tab's position.
 */
package com.teldevio.android.bero;

import android.support.design.widget.TabLayout;

class RoomDetailsTabListener implements TabLayout.OnTabSelectedListener {

    final RoomDetailsActivity activity;

    RoomDetailsTabListener(RoomDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions are used directly as page indices, so tabs and pages must share one order.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
};
