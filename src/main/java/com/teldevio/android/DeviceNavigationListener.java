/*
 * Sends navigation drawer taps to the device activity: the item id chooses the page, then the
 * drawer closes. Returning true shows the tapped item as selected.
 */
package com.teldevio.android;

import android.support.design.widget.NavigationView;
import android.util.Log;
import android.view.MenuItem;

class DeviceNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
	final DeviceActivity activity;

	DeviceNavigationListener(DeviceActivity activity) {
		this.activity = activity;
	}

	// This method will trigger on item Click of navigation menu
	@Override
	public boolean onNavigationItemSelected(MenuItem selectedMenuItem) {
		int id = selectedMenuItem.getItemId();

		Log.d("", "Menu item click: " + id);
		activity.selectPage(id);
		activity.drawerLayout.closeDrawers();

		return true;
	}
}
