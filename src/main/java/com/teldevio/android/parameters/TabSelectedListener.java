/*
 * Keeps the view pager in step with the tab bar: selecting a tab shows the page at the same
 * position, while reselecting or leaving a tab does nothing.
 */
package com.teldevio.android.parameters;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    final ParamsFragment owner;

    TabSelectedListener(ParamsFragment p) {
        owner = p;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        owner.viewPager.setCurrentItem(tab.getPosition ());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
