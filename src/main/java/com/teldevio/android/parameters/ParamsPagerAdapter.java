package com.teldevio.android.parameters;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.as;
import android.util.Log;

/**
 * Makes one ParamPageFragment per entry in ParamsFragment.tabs, and each new page gets its index
 * through setPage.
 */
public class ParamsPagerAdapter extends as {

    final ParamsFragment owner;


    public ParamsPagerAdapter(ParamsFragment p, ah fm) {
        super(fm);
        owner = p;
    }

    /**
     * Refreshes the page fragment passed in, then returns the superclass's answer.
     */
    @Override
    public int a(Object object) {
        ((ParamPageFragment) object).refresh();
        return super.a(object);
    }

    @Override
    public Fragment a(int position) {
        Log.d("", "get item position: " + position);
        ParamPageFragment pf = new ParamPageFragment();
        pf.setPage(position);
        return pf;

    }

    @Override
    public int b() {
        return ParamsFragment.tabs.size();
    }


}
