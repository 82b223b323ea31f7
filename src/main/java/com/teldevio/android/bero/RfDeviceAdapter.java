/*
 * Adapts RoomItem rows for an AdapterView on the room configuration screen. Rows with an empty
 * parameterKey are drawn as grey headers, and the rest as white device rows with an icon, summary,
 * battery image and signal image. clear and add do not notify the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.teldevio.android.bero;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.cloudman.android.app.R;

import java.util.ArrayList;

public class RfDeviceAdapter extends BaseAdapter {

    /**
     * Raw list of RoomItem objects, which getView casts back.
     */
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    final RoomConfigFragment owner;

    public RfDeviceAdapter(RoomConfigFragment owner, Context context) {
        super();
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        items.clear();
    }

    public void add(RoomItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change after clear and add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep their old state, so each branch below resets every child it touches.
        // Otherwise a header's hidden icon could carry over into a device row.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_room_config_rf_device_row, null);

        RoomItem item = (RoomItem) getItem(position);

        // Header rows hide the icon and value. The value text is still set below.
        if (item.parameterKey.isEmpty()) {//is header
            convertView.setBackgroundColor(0xFFDDDDDD);
            convertView.findViewById(R.id.param_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.param_value).setVisibility(View.GONE);

        } else {
            convertView.setBackgroundColor(Color.WHITE);
            convertView.findViewById(R.id.param_icon).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.param_value).setVisibility(View.VISIBLE);
        }

        ((TextView) convertView.findViewById(R.id.param_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.param_value)).setText(Html.fromHtml(item.summary));
        if(item.icon != null)
            ((ImageView) convertView.findViewById(R.id.param_icon)).setImageDrawable(item.icon);
        else
            ((ImageView) convertView.findViewById(R.id.param_icon)).setImageDrawable(null);

        // Images show only for positive resource ids. RoomItem's default of -1 hides them.
        convertView.findViewById(R.id.param_battery).setVisibility(item.batteryIcon > 0 ? View.VISIBLE : View.GONE);
        if(item.batteryIcon > 0)
            ((ImageView) convertView.findViewById(R.id.param_battery)).setImageResource(item.batteryIcon);

        convertView.findViewById(R.id.param_signal).setVisibility(item.signalIcon > 0 ? View.VISIBLE : View.GONE);
        if(item.signalIcon > 0)
            ((ImageView) convertView.findViewById(R.id.param_signal)).setImageResource(item.signalIcon);

        return convertView;
    }
}
