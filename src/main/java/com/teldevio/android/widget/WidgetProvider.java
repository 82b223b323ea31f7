/*
 * Widget provider that keeps a repeating alarm running while any of its widgets exist, and turns
 * updates and alarm ticks into list refreshes. The enable, delete and disable callbacks call
 * refreshAlarm, which counts this provider's widgets and either sets a 120-second alarm or cancels
 * it. The alarm broadcasts UPDATE_ONDEMAND back to this class, and onReceive answers it and the
 * standard update action by marking every widget's list data changed, which makes the list's
 * factory reload. onUpdate also rebuilds each widget's RemoteViews on a background thread through
 * WidgetUpdater.
 */
package com.teldevio.android.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import co.cloudman.android.app.R;

public class WidgetProvider extends AppWidgetProvider {

    public static String loremWordAction = "com.commonsware.android.appwidget.lorem.WORD";



    private void refreshAlarm(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName comp = new ComponentName(context, WidgetProvider.class);

        int[] ids = manager.getAppWidgetIds(comp);
        android.util.Log.d("WidgetProvider", "Ilość aktywnych widgetów: "+ids.length);
        // Any widget present means updates every 120 seconds; none cancels the alarm.
        if (ids.length > 0) {
            // ustaw nową częstotliwość
            scheduleUpdates(context, 120);
        } else {
            // anuluj alarm
            scheduleUpdates(context, -1);
        }
    }

    public static void scheduleUpdates(Context ctx, int frequency) {

        Intent intent = new Intent(ctx.getApplicationContext(), WidgetProvider.class);
        intent.setAction("com.teldevio.android.widget.UPDATE_ONDEMAND");

        // Same target, action, request code 0 and no flags on each call, so this PendingIntent
        // matches the one registered before and cancel removes that alarm before a new one is set.
        PendingIntent pi = PendingIntent.getBroadcast(
                ctx,
                0 /* no requestCode */,
                intent,
                0 /* no flags */);
        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        if (frequency > 0) {
            android.util.Log.d("WidgetProvider", "Zmiana częstotliwości odświeżania widgetu na: "+frequency);
            // ELAPSED_REALTIME doesn't wake the device, so a tick during sleep is delivered on
            // wake; the first tick comes one period later, e.g. frequency 120 gives 120000 ms.
            am.setRepeating(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000*frequency,
                    frequency * 1000,
                    pi);
        }
        else {
            android.util.Log.d("WidgetProvider", "Wyłączenie odświeżania.");
        }
    }

    /**
     * Runs WidgetUpdater on a new thread so onUpdate returns without waiting for the views to be
     * built.
     */
    public void updateWidgetAsync(Context c, int appWidgetId) {
        new Thread(new WidgetUpdater(this, c, appWidgetId)).start();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        refreshAlarm(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        refreshAlarm(context);
        // stop the timer for updating the widget
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        refreshAlarm(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

       AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
       ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

       int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
       android.util.Log.d("WidgetProvider", "mainWidget.onReceive");
 
           // Both actions get the same response: the list data of all this provider's widgets is
           // marked changed.
           if (intent.getAction() != null) {
        android.util.Log.d("WidgetProvider", "mainWidget.onReceive ACTION: "+intent.getAction());


                // For the standard update action super.onReceive has already dispatched onUpdate,
                // so this sends one more data-changed notice for all widgets at once.
                if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                    android.util.Log.d("WidgetProvider", "Update widget !!!!!!!!!!!");
                         appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.ll_WidgetListView);
                } else if (intent.getAction().equals("com.teldevio.android.widget.UPDATE_ONDEMAND")) {
                    android.util.Log.d("WidgetProvider", "Update widget !!!!!!!!!!!");
                           appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.ll_WidgetListView);
                }
          }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int i = 0; i < appWidgetIds.length; i++) {
            updateWidgetAsync(context, appWidgetIds[i]);
            // Also marks this widget's list stale so its factory reloads room states.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.ll_WidgetListView);
        }
       // Re-arms the alarm on every update; since scheduleUpdates cancels first, repeated updates
       // leave one alarm whose next tick is 120 s from now.
       refreshAlarm(context);

   }
 
}
