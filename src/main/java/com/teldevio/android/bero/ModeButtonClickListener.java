/*
 * Makes the three mode buttons a single choice. Every button in modeButtons is cleared and then
 * the clicked one is selected, which is the state onSaveInstanceState later reads back.
 */
package com.teldevio.android.bero;

import android.view.View;
import android.widget.ImageButton;

class ModeButtonClickListener implements View.OnClickListener {
    final HourRangeDialogFragment fragment;

    ModeButtonClickListener(HourRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        for (ImageButton ib : fragment.modeButtons)
            ib.setSelected(false);
        ((ImageButton)view).setSelected(true);
    }
}
