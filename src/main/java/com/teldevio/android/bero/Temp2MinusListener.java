/*
 * Minus button for the second ring: lowers slot 1, the t_norm value, by 0.1 degree.
 */
package com.teldevio.android.bero;

import android.view.View;

class Temp2MinusListener implements View.OnClickListener {

    final TempConfigDialog dialog;

    Temp2MinusListener(TempConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.adjustTemp(-0.1f, 1);
    }
}
