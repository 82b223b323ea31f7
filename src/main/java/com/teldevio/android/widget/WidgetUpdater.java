/*
 * Builds the full RemoteViews for one widget and pushes it to AppWidgetManager: a header with the
 * configured device model, a list backed by WidgetService for this widget id, and a click template
 * that opens DeviceActivity. The provider starts it on a new thread, and the device click handler
 * also runs it directly after saving a choice, passing null as the provider.
 */
package com.teldevio.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;

/**
 * Aktualizuje status widgetu. Uruchamiana w osobnym wątku.
 */
class WidgetUpdater implements Runnable {

    final WidgetProvider provider;
    final Context context;
    final int appWidgetId;

    WidgetUpdater(WidgetProvider provider, Context context, int appWidgetId) {
        this.provider = provider;
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        WidgetConfig config;
        RemoteViews views;

        // A null config, meaning the widget was never configured, shows a placeholder title.
        config = WidgetConfig.loadConfig(this.context, appWidgetId);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);

        android.util.Log.d("WidgetProvider", "Update widget !!!!!!!!!!! 2");

        Intent intent = new Intent(this.context, WidgetService.class);
        intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                this.appWidgetId);
        // Copying the intent into its data URI makes intents for different widget ids differ under
        // Intent.filterEquals, which ignores extras, so each widget gets its own factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        views = new RemoteViews(this.context.getPackageName(), R.layout.widget);

        views.setTextViewText(R.id.txtwidget,
                config != null ? config.device.model : "<select device>");
        views.setRemoteAdapter(this.appWidgetId, R.id.ll_WidgetListView, intent);

        Intent clickIntent = new Intent(this.context, DeviceActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives all widgets one shared PendingIntent;
        // per-row data comes from the fill-in intents set in WidgetViewsFactory.getViewAt.
        PendingIntent clickPI = PendingIntent
                .getActivity(this.context, 0, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        views.setPendingIntentTemplate(R.id.ll_WidgetListView, clickPI);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(this.appWidgetId, views);
    }
}
