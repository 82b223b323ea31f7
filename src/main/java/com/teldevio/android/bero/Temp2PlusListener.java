/*
 * Plus button for the second ring: raises slot 1, the t_norm value, by 0.1 degree.
 */
package com.teldevio.android.bero;

import android.view.View;

class Temp2PlusListener implements View.OnClickListener {

    final TempConfigDialog dialog;

    Temp2PlusListener(TempConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.adjustTemp(+0.1f, 1);
    }
}
