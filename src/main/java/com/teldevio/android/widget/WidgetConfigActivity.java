/*
 * Screen where the user picks which device a widget shows. onCreate reads the widget id from the
 * launching intent and loads any saved config, falling back to an empty one. onResume starts a
 * DeviceLoader thread with the API login kept in default preferences. When the devices arrive,
 * populateDeviceList fills the list on the UI thread and attaches the click handler that saves the
 * choice and returns the widget id.
 */
package com.teldevio.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.DeviceList;
import com.teldevio.android.api.MainServerApi;

public class WidgetConfigActivity extends AppCompatActivity {


    /**
     * Stays -1 if the launching intent carries no widget id.
     */
    int appWidgetId = -1;
    WidgetConfig config;

    /**
     * Written by the loader thread, then read by populateDeviceList once the loader has posted to
     * the UI thread.
     */
    DeviceList devices = null;
    MainServerApi api = new MainServerApi();


    ListView deviceListView;

    private void loadDevices() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String login = prefs.getString("api_login", "");
        String password = prefs.getString("api_password", "");

        new Thread(new DeviceLoader(this, login, password)).start();
    }

    final void populateDeviceList() {
        // Requires devices to be set; in the code shown it is called only from
        // PopulateListRunnable after a successful fetch.
        DeviceItem[] values = new DeviceItem[devices.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new DeviceItem(this, devices.getDevice(i));
        }
        ArrayAdapter<DeviceItem> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);

        deviceListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        deviceListView.setOnItemClickListener(new DeviceClickListener(this));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_config);
        deviceListView = (ListView) findViewById(R.id.widget_device_list);

        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        config = WidgetConfig.loadConfig(this, appWidgetId);
        if (config == null) {
            config = new WidgetConfig();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refetches the list each time the screen returns to the foreground.
        loadDevices();
    }

}
