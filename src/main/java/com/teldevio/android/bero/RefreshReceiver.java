/*
 * Broadcast receiver that makes the fragment refresh its state for every received intent, whatever
 * its action or extras.
 */
package com.teldevio.android.bero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final HomePkFragment fragment; 
                    
    RefreshReceiver(HomePkFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshState();
    }
}
