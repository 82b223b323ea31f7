/*
 * Persists the device chosen for each home-screen widget in a private SharedPreferences file, with
 * one set of keys per widget id. saveConfig writes the device fields under keys prefixed with the
 * id, loadConfig rebuilds a device from those keys, and hasConfig tests for the _NAME key alone.
 */
package com.teldevio.android.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldevio.android.api.DeviceList;

public class WidgetConfig {

    public DeviceList.Device device;

    public static WidgetConfig loadConfig(Context c, int  appWidgetId) {
        SharedPreferences sp = c.getSharedPreferences("com.teldevio.android.widget.CONFIG", Context.MODE_PRIVATE);
        WidgetConfig config = null;
        // Returns null when no _NAME key exists for this id, so callers must handle an
        // unconfigured widget.
        if (hasConfig(c, appWidgetId)) {
            config = new WidgetConfig();
            config.device = new DeviceList.Device();
            config.device.model = sp.getString(appWidgetId + "_NAME", "<brak nazwy>"); 
            config.device.id = sp.getLong(appWidgetId + "_MID", 0L);

            config.device.serverAddress = sp.getString(appWidgetId + "_SERVER", "");
            // Keys don't match field names: _LOGIN holds device.name, _PASS holds description,
            // _TYPE holds firmware and _TYPEID the label; load and save must keep this same
            // mapping.
            config.device.name = sp.getString(appWidgetId + "_LOGIN", "");
            config.device.description = sp.getString(appWidgetId + "_PASS", "");
            config.device.firmware = sp.getString(appWidgetId + "_TYPE", "");
            config.device.setLabel(sp.getString(appWidgetId + "_TYPEID", ""));
        }
        return config;
    }


    public static void saveConfig(Context c, int appWidgetId, WidgetConfig config) {
        SharedPreferences.Editor e =
                c.getSharedPreferences("com.teldevio.android.widget.CONFIG", Context.MODE_PRIVATE).edit();
        e.putString(appWidgetId + "_NAME", config.device.model);
        e.putLong(  appWidgetId + "_MID", config.device.id);
        e.putString(appWidgetId + "_SERVER", config.device.serverAddress);
        e.putString(appWidgetId + "_LOGIN", config.device.name);
        e.putString(appWidgetId + "_PASS", config.device.description);
        e.putString(appWidgetId + "_TYPE", config.device.firmware);
        e.putString(appWidgetId + "_TYPEID", config.device.getLabel());

        // commit writes synchronously, so the values are stored before the widget update that the
        // device click handler runs right after reads them back.
        e.commit();
    }

    public static boolean hasConfig(Context c, int appWidgetId) {
        SharedPreferences sp = c.getSharedPreferences("com.teldevio.android.widget.CONFIG", Context.MODE_PRIVATE);

        // Only _NAME is checked; saveConfig writes it in the same edit as every other key.
        return sp.contains(appWidgetId + "_NAME");
    }


}
