/*
 * Covers the home-screen widget, push messages and the settings colour against the host from
 * HostTest. configuredWidget logs in, creates a widget on the shadow AppWidgetManager and picks
 * "Home" in WidgetConfigActivity. widgetRows then plays the home screen's part: it loads
 * WidgetService's factory and binds its RemoteViews rows into the widget's ListView. For the
 * refresh test, RecordingAppWidgetManager keeps the widget ids the app marks changed in a static
 * list, which is cleared before each step. Push tests feed bundles straight into
 * MyGcmListenerService, then read the notification, the GCMActivity list and the DatabaseHelper
 * store.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.DeviceList;
import com.teldevio.android.gcm.DatabaseHelper;
import com.teldevio.android.gcm.GCMActivity;
import com.teldevio.android.gcm.MyGcmListenerService;
import com.teldevio.android.gcm.RegistrationIntentService;
import com.teldevio.android.settings.PreferenceActivity;
import com.teldevio.android.widget.WidgetConfigActivity;
import com.teldevio.android.widget.WidgetProvider;
import com.teldevio.android.widget.WidgetService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import stubhost.MainServer;

public class WidgetMessagesTest extends HostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the widgets whose list data the app declares changed (the home screen then reloads them). */
    @Implements(AppWidgetManager.class)
    public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * The list is static so it can be reached from the test whichever shadow instance recorded
         * it, and it keeps its entries until a test clears it.
         */
        static final List<Integer> changed = new ArrayList<Integer>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            for (int id : appWidgetIds) {
                changed.add(id);
            }
        }
    }

    /** A widget put on the home screen and set to the account's controller "Home" in its configure screen. */
    private int configuredWidget() {
        login("demo", "demo");
        // The widget is created with the app's widget layout, so getViewFor later returns the
        // views the provider filled.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget);
        WidgetConfigActivity config = start(WidgetConfigActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        ListView devices = config.findViewById(R.id.widget_device_list);
        waitFor(() -> devices.getAdapter() != null);
        // The last device whose label is "Home" is kept; -1 remains if none matches.
        int home = -1;
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            if (devices.getAdapter().getItem(i).toString().equals("Home")) {
                home = i;
            }
        }
        shadowOf(devices).performItemClick(home);
        // RESULT_OK shows that picking a device completed the configuration.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        return id;
    }

    /** What the home screen does with the widget's list: has WidgetService's factory load, then shows its rows as collection items. */
    private List<View> widgetRows(int id) {
        Intent intent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class, intent).create().get()
                .onGetViewFactory(intent);
        // onCreate before onDataSetChanged is the order the home screen uses, and the data is
        // loaded in the second call.
        factory.onCreate();
        factory.onDataSetChanged();
        ListView list = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.ll_WidgetListView);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return factory.getCount();
            }

            @Override
            public Object getItem(int position) {
                // Rows are built from the factory by position, so no item object is needed.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // RemoteViews applies a row's fill-in click intent only when the row is marked as
                // a collection child.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        // populateItems creates the child views from the adapter, so the rows can be read back.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View rowOf(List<View> rows, String room) {
        for (View row : rows) {
            if (((TextView) row.findViewById(R.id.txt_RoomName)).getText().toString().equals(room)) {
                return row;
            }
        }
        // Null means no row has that room name.
        return null;
    }

    private static String temperature(View row) {
        return ((TextView) row.findViewById(R.id.txt_CurrentTemp)).getText().toString();
    }

    @Test
    public void widgetShowsTheChosenDevicesRoomsAndOpensIt() {
        int id = configuredWidget();
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // The widget title shows the chosen device's name.
        assertEquals("Home", ((TextView) widget.findViewById(R.id.txtwidget)).getText().toString());

        List<View> rows = widgetRows(id);
        // Three rows are the three enabled rooms of the controller.
        assertEquals(3, rows.size());
        assertTrue(temperature(rowOf(rows, "Living room")).startsWith("20.8"));
        assertTrue(temperature(rowOf(rows, "Kitchen")).startsWith("19.6"));

        ListView list = widget.findViewById(R.id.ll_WidgetListView);
        // The click goes through the widget list's template intent, filled in by the Kitchen row.
        list.performItemClick(rowOf(rows, "Kitchen"), rows.indexOf(rowOf(rows, "Kitchen")), 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1201, ((DeviceList.Device) opened.getParcelableExtra("Device")).id);
        // Opening the device from the intent checks that the extra is a device DeviceActivity can
        // open.
        openDevice(opened);
    }

    @Test
    @Config(shadows = RecordingAppWidgetManager.class)
    public void widgetRefreshesOnItsAlarmAndOnDemand() {
        int id = configuredWidget();
        // The new sensor reading is set after configuration, so only a refresh can show it.
        host.controller().setRegister(1, "temp", "22.4");

        RecordingAppWidgetManager.changed.clear();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 120000 ms is a two-minute repeat.
        assertEquals(120000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        waitFor(() -> RecordingAppWidgetManager.changed.contains(id));
        // The rows are loaded again from the factory, which must now read 22.4 for the living
        // room.
        assertTrue(temperature(rowOf(widgetRows(id), "Living room")).startsWith("22.4"));

        RecordingAppWidgetManager.changed.clear();
        // The update broadcast is aimed at WidgetProvider with this widget's id, as the home
        // screen sends it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        waitFor(() -> RecordingAppWidgetManager.changed.contains(id));
    }

    private static Bundle message(String device, String topic, String text, String time) {
        Bundle b = new Bundle();
        b.putString("devname", device);
        b.putString("topic", topic);
        b.putString("message", text);
        // All messages carry device id 1201.
        b.putString("id", "1201");
        b.putString("time", time);
        return b;
    }

    private static int rows(GCMActivity list) {
        RecyclerView rv = list.findViewById(R.id.rc_listview);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void pushMessagesAreStoredNotifiedListedAndDeleted() {
        MyGcmListenerService gcm = Robolectric.setupService(MyGcmListenerService.class);
        // Times are numeric strings; the second message comes 600 later than the first.
        gcm.onMessageReceived("1234", message("Home", "Low battery", "Kitchen sensor battery low", "1700000000"));
        gcm.onMessageReceived("1234", message("Home", "No radio contact", "Head 23 lost", "1700000600"));
        // A message whose time is not a number is dropped.
        gcm.onMessageReceived("1234", message("Home", "Broken", "no time", "soon"));

        // Notification 0 holds the second message, so the third, dropped one did not replace it.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Home", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("No radio contact", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent saved in the pending intent must open GCMActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GCMActivity.class.getName(), tap.getComponent().getClassName());

        GCMActivity list = start(GCMActivity.class, tap);
        RecyclerView rv = list.findViewById(R.id.rc_listview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 480);
        // Only the two messages with numeric times were stored.
        assertEquals(2, rows(list));
        // Position 0 holds the newest message, so the list is ordered newest first.
        View newest = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("No radio contact", ((TextView) newest.findViewById(R.id.tv_gcm_title)).getText().toString());
        assertEquals("Head 23 lost", ((TextView) newest.findViewById(R.id.tv_gcm_msg)).getText().toString());

        swipe(rv, newest);
        waitFor(() -> rows(list) == 1);
        // The swipe also deletes the message from the database, not only from the list.
        assertEquals(1, new DatabaseHelper(app).getMessageCount());

        list.findViewById(R.id.btn_ClearAllNotification).performClick();
        // Clearing all finishes the screen at once.
        assertTrue(list.isFinishing());
        // A fresh screen from the same intent lists nothing, so the store was emptied.
        assertEquals(0, rows(start(GCMActivity.class, tap)));
    }

    /** Drags a row across the list to the right, as a finger would. */
    private static void swipe(RecyclerView rv, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe starts at x 10 and moves in steps of 10 up to 310, close to the 320-pixel
        // width of the list laid out above.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 20; x <= 310; x += 10) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 310, y, 0));
        // Idling two seconds lets the swipe animation and the removal run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void startScreenSendsTheRegistrationTokenToTheMainServer() {
        login("demo", "demo");
        MainActivity main = start(MainActivity.class, new Intent());
        // Started services are drained from the queue, and RegistrationIntentService is run in
        // place because Robolectric only records the start.
        for (Intent i = shadowOf(main).getNextStartedService(); i != null; i = shadowOf(main).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                Robolectric.buildIntentService(RegistrationIntentService.class, i).create().handleIntent();
            }
        }
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("gcmToken", "");
        // A non-empty token shows registration saved it under "gcmToken".
        assertTrue(token.length() > 0);

        for (MainServer.Account account : host.accounts()) {
            if (account.login().equals("demo")) {
                // The main server must receive the same token for the demo account.
                waitFor(() -> token.equals(account.gcmToken()));
            }
        }
    }

    /** Taps the settings screen's colour entry; the colour dialog it opens. */
    private static Dialog tapColourEntry(PreferenceActivity settings) {
        ListView list = settings.findViewById(android.R.id.list);
        // Only the rows now on screen are searched, and the colour entry is clicked where its
        // title appears.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), settings.getString(R.string.pref_notification_color))) {
                list.performItemClick(list.getChildAt(i), i, 0);
            }
        }
        // The picker is the latest dialog, so the tap must have opened it.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        return picker;
    }

    @Test
    public void settingsKeepTheNotificationColourThatPushNotificationsLightUp() {
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent opened = shadowOf(main).getNextStartedActivity();
        PreferenceActivity settings = start(PreferenceActivity.class, opened);
        assertTrue(showsText(settings.getWindow().getDecorView(), settings.getString(R.string.pref_notification_ringtone)));
        Dialog picker = tapColourEntry(settings);
        ((SeekBar) picker.findViewById(R.id.red_bar)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.green_bar)).setProgress(255);
        picker.findViewById(R.id.ok).performClick();
        // The screen is destroyed so the value must come back from storage when it opens again.
        controller(settings).pause().stop().destroy();
        assertEquals(255, ((SeekBar) tapColourEntry(start(PreferenceActivity.class, opened)).findViewById(R.id.green_bar)).getProgress());

        Robolectric.setupService(MyGcmListenerService.class)
                .onMessageReceived("1234", message("Home", "Low battery", "Kitchen sensor battery low", "1700000000"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // Red 0 and green 255 give 0xFF00FF00: alpha FF, red 00, green FF, blue 00, so the blue
        // channel must also be 0.
        assertEquals(0xFF00FF00, shown.ledARGB);
    }
}
