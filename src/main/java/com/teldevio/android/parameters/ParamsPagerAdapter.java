/*
 * Supplies one ParamPageFragment per entry in the static ParamsFragment.tabs list, telling each
 * page its index. On notifyDataSetChanged, getItemPosition refreshes each live page and then
 * returns the default answer, so the existing page fragments are kept rather than recreated.
 */
package com.teldevio.android.parameters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class ParamsPagerAdapter extends FragmentPagerAdapter {

    final ParamsFragment owner;


    public ParamsPagerAdapter(ParamsFragment p, FragmentManager fm) {
        super(fm);
        owner = p;
    }

    @Override
    public int getItemPosition(Object object) {
        ((ParamPageFragment) object).refresh();
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("", "get item position: " + position);
        // A new page is made only when the pager has no fragment for this position yet; the page
        // index is set before it is returned.
        ParamPageFragment pf = new ParamPageFragment();
        pf.setPage(position);
        return pf;

    }

    @Override
    public int getCount() {
        return ParamsFragment.tabs.size();
    }


}
