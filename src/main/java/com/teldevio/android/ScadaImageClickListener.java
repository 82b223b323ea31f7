/*
 * Turns a tap on the screen image into a region dialog. The first region in list order whose
 * bounds contain the point is chosen, and later overlapping regions are skipped.
 */
package com.teldevio.android;

import com.teldevio.android.helpers.OnImageTapListener;

import java.util.ArrayList;

class ScadaImageClickListener implements OnImageTapListener {
    final ScadaFragment fragment;

    ScadaImageClickListener(ScadaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageTapped(float x, float y) {
        for(ScreenRegion region : (ArrayList<ScreenRegion>)fragment.regions) {
            if(region.bounds.contains(x, y)) {
                fragment.showRegionMenu(region);
                break;
            }
        }

    }
}
