/*
 * Click handler that calls startPairing on the fragment with the fixed argument 71 for every
 * click.
 */
package com.teldevio.android.bero;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final HomePkFragment fragment;
    
    ButtonClickListener(HomePkFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(View v) {
        fragment.startPairing(71);
    }
}
