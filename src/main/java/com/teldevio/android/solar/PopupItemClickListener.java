/*
 * Handles a tap on one option row in a circuit popup: it closes the popup and saves the chosen
 * option for the circuit the popup was opened from.
 */
package com.teldevio.android.solar;

import android.view.View;
import android.widget.PopupWindow;

class PopupItemClickListener implements View.OnClickListener {

	final SolarSchemaFragment schemaFragment;
	final PopupWindow popup;
	final int circuitIndex;

	PopupItemClickListener(SolarSchemaFragment f, PopupWindow p, int cIdx) {
		schemaFragment = f;
		popup = p;
		circuitIndex = cIdx;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		// The option button's tag holds its enum key, so the key as a string is what gets written
		// to the register CIRCUIT_KEYS[circuitIndex].
		schemaFragment.saveSetting(SolarSchemaFragment.CIRCUIT_KEYS[circuitIndex], "" + v.getTag());
	}
}
