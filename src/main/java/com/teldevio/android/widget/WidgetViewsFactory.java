/*
 * Supplies the rows of a widget's room list. onDataSetChanged fetches current room states from the
 * configured device, and the count and row methods render whatever that fetch left in statusList.
 * The API client is made once from the saved device; it logs in and loads its config only when it
 * has no session, and later refreshes reuse that session. Any failure sets statusList to null, so
 * the list then shows no rows. Each row shows the room name, temperature and humidity and, for
 * rooms that are not idle, a ring bitmap with the setpoint text.
 */
package com.teldevio.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.Bero;
import com.teldevio.android.bero.RoomList;
import com.teldevio.android.bero.RoomState;
import com.teldevio.android.helpers.RingProgressDrawable;

/**
 * Mechanizm odpowiedzialny za pobieranie aktualnych stanów sterowników.
 */
public class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private int appWidgetId;

    private Bero apiClient = null;
    private RoomList statusList;

    private WidgetConfig config;

    public WidgetViewsFactory(Context ctx, Intent intent) {

        this.context = ctx;
        // The id comes from the intent WidgetUpdater built, and the config is read only once here,
        // so a device chosen later reaches this factory only when a new one is created.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        this.config = WidgetConfig.loadConfig(this.context, this.appWidgetId);
    }

    @Override
    public int getCount() {
        // Zero rows until the first successful load, and again after any failed one.
        return statusList == null ? 0 : statusList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null makes the host use its default loading row.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews row = new RemoteViews(this.context.getPackageName(),
                R.layout.widget_item);
        // If statusList is null the row layout is returned unfilled.
        if (statusList != null) {

            RoomState item = statusList.get(position);

            row.setInt(R.id.tempsetcolor, "setBackgroundColor", this.context.getResources().getColor(item.getColorRes()));
            row.setTextViewText(R.id.txt_RoomName, item.getRoomName());
            row.setTextViewText(R.id.txt_CurrentTemp, item.getCurrentTempText());
            row.setTextViewText(R.id.txt_CurrentRH, item.getHumidityText());

            // ======= rysowanie rozmiaru zadanego, kolorem ustrojstwa =======
            if (!item.isIdle()) {
                RingProgressDrawable colorWheel = new RingProgressDrawable(this.context);
                colorWheel.setFilled(true);
                colorWheel.setStrokeWidth(this.context.getResources().getDimension(R.dimen.ring_width_widget));
                colorWheel.setText(item.getTempText());
                colorWheel.setColor(this.context.getResources().getColor(item.getColorRes()));

                colorWheel.setProgress(100);
                // Dot count is the preset plus one; preset 2 gives three dots.
                colorWheel.setDotCount(item.getTempPreset()+1);

                // Drawn into a fixed 128x128 bitmap because RemoteViews can't hold a drawable;
                // setBounds makes the ring fill the whole bitmap.
                Bitmap b = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                colorWheel.setBounds(0, 0, b.getWidth(), b.getHeight());

                colorWheel.draw(c);

                row.setImageViewBitmap(R.id.temp_setpoint, b);
            } else {
                // Set explicitly, so a row for an idle room shows no ring.
                row.setImageViewBitmap(R.id.temp_setpoint, null);
            }

            Intent i = new Intent(this.context, DeviceActivity.class);
            // Every row carries the same configured device; this fill-in merges into the
            // DeviceActivity template set by WidgetUpdater, so tapping any row opens that device.
            i.putExtra("Device", this.config.device);

            row.setOnClickFillInIntent(R.id.ll_WidgetItem, i);
        } 

        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        android.util.Log.e("Lorem", "onDataSetChanged !");

        // The host calls this off the main thread, so the network calls below run synchronously.
        try {
            if (apiClient == null) {
                // Built once per factory from the device read in the constructor.
                apiClient = new Bero(this.config.device);
            }
            // Login and loadConfig run only without a session, so a session that survives between
            // refreshes skips both.
            if (!apiClient.hasSession()) {
                android.util.Log.e("Lorem", "onDataSetChanged (logowanie) !");
                apiClient.login(context.getString(R.string.api_lang));
                apiClient.loadConfig();
            }
            apiClient.refresh();

            // Assigned before load; if load throws, the catch below still sets it to null.
            statusList = new RoomList(apiClient);
            statusList.load(context);
        }
        catch (ApiException e) {
            e.printStackTrace();
            statusList = null;
        }
        catch (Exception e) {
            e.printStackTrace();
            statusList = null;
        }

    }

    @Override
    public void onDestroy() {

    }

}
