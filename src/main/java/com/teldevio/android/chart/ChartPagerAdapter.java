/*
 * Supplies the three pages of the schema editor: name, source and axes fragments, with tab titles
 * from string resources. Positions outside 0 to 2 yield null.
 */
package com.teldevio.android.chart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import co.cloudman.android.app.R;

public class ChartPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final ChartSchemaActivity activity;
	
	public ChartPagerAdapter(ChartSchemaActivity context, FragmentManager fm) {
        super(fm);
        activity = context;
    }
 
    @Override
    public Fragment getItem(int index) {
        if (index==0)
        	return new NameFragment();
        else if (index==1)
        	return new SourceFragment();
        else if (index==2)
        	return new AxesFragment();
        else return null;
    }
 
    @Override
    public int getCount() {
        // This count must stay in step with the cases in getItem and getPageTitle.
        return 3;
    }
       
    @Override
    public CharSequence getPageTitle(int position) {
    	String title;
    	switch (position){
    	case 0: title=activity.getString(R.string.chartSchemaTabInfo); break;
    	case 1: title=activity.getString(R.string.chartSchemaTabSource); break;
    	case 2: title=activity.getString(R.string.chartSchemaTabAxes); break;
    	default: title=null;
    	}
    	return title;
    }
}
