package com.teldevio.android.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DeviceClickListener implements AdapterView.OnItemClickListener {

    final WidgetConfigActivity activity;

    DeviceClickListener(WidgetConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the chosen device under this widget id, then returns RESULT_OK with the id so
        // the launcher keeps the widget.
        DeviceItem item = (DeviceItem) this.activity.deviceListView.getItemAtPosition(position);
        this.activity.config.device = item.device;
        WidgetConfig.saveConfig(this.activity, this.activity.appWidgetId, this.activity.config);
        // No APPWIDGET_UPDATE follows a configure activity, so the widget's views and adapter are set here.
        new WidgetUpdater(null, this.activity, this.activity.appWidgetId).run();

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.activity.appWidgetId);
        this.activity.setResult(Activity.RESULT_OK, result);
        this.activity.finish();
    }

}
