/*
 * When a circuit popup closes, clears the selected state of the button that opened it, undoing the
 * setSelected(true) done in SolarSchemaFragment.onClick.
 */
package com.teldevio.android.solar;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final SolarSchemaFragment schemaFragment;
	final View anchor;

	PopupDismissListener(SolarSchemaFragment f, View a) {
		schemaFragment = f;
		anchor = a;
	}

	@Override
	public void onDismiss() {
		anchor.setSelected(false);
	}
};
