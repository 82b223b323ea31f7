/*
 * Minus button for the third ring: lowers slot 2, the t_hi value, by 0.1 degree.
 */
package com.teldevio.android.bero;

import android.view.View;

class Temp3MinusListener implements View.OnClickListener {

    final TempConfigDialog dialog;

    Temp3MinusListener(TempConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.adjustTemp(-0.1f, 2);
    }
}
