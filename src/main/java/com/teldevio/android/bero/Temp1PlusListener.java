/*
 * Plus button for the first ring: raises slot 0, the t_lo value, by 0.1 degree.
 */
package com.teldevio.android.bero;

import android.view.View;

class Temp1PlusListener implements View.OnClickListener {

    final TempConfigDialog dialog;

    Temp1PlusListener(TempConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.adjustTemp(+0.1f, 0);
    }
}
