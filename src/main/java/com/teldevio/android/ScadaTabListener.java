/*
 * Loads a screen each time a tab becomes selected, using the tab's tag as the screen id; the tag
 * must be an Integer or the cast throws. Leaving or reselecting a tab does nothing.
 */
package com.teldevio.android;

import android.support.design.widget.TabLayout;

class ScadaTabListener implements TabLayout.OnTabSelectedListener{
    final ScadaFragment fragment;

    ScadaTabListener(final ScadaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.loadScreen((Integer)tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
