/*
 * Supplies the widget list with a WidgetViewsFactory built from the intent carrying the widget id.
 */
package com.teldevio.android.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(this.getApplicationContext(), intent);
    }

}
