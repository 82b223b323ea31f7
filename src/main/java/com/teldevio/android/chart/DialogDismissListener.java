/*
 * Click handler with no action, for dialog buttons that should only close the dialog; AlertDialog
 * closes it by itself.
 */
package com.teldevio.android.chart;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final ChartFragment owner;

	DialogDismissListener(ChartFragment d) {
		owner = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
