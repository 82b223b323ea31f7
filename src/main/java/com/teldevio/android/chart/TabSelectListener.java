/*
 * Keeps the editor's pager in step with its tabs. Selecting a tab moves activity.pager to that
 * tab's position; reselecting or unselecting does nothing.
 */
package com.teldevio.android.chart;

import android.support.design.widget.TabLayout;

class TabSelectListener implements TabLayout.OnTabSelectedListener
{
    final ChartSchemaActivity activity;
	
    TabSelectListener (ChartSchemaActivity context) {
		activity = context;
	}
	
    @Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		activity.pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}
}
