/*
 * Adapter over two lists joined by position: local rows come first and server rows after them, so
 * any position below the local count is a local row. loadFromDatabase fills the local part on the
 * calling thread from SchemaDatabase, and replaceRemoteSchemas fills the server part. Both notify
 * the attached view, and getView reuses row views.
 */
package com.teldevio.android.chart;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Event;

import java.util.ArrayList;

/**
 * Rows of the schema drawer: the schemas saved on this phone for the device, then those stored on
 * the server. Each source is replaced on its own, the other one is kept.
 */
public class SchemaListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<SchemaItem> localItems = new ArrayList<SchemaItem>();
	private ArrayList<SchemaItem> remoteItems = new ArrayList<SchemaItem>();
	Context context;

	public SchemaListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Only reloads the local schemas; the id is not stored, so the server rows stay until they are
	 * replaced.
	 */
	public void setDeviceId(long id) {
		loadFromDatabase(id);
	}

	/**
	 * Reads the local schemas of device devId, in the order they were saved.
	 */
	public void loadFromDatabase(long devId) {
		localItems.clear();
		// Runs on the calling thread; the database is opened and closed on every call.
		SQLiteDatabase db = new SchemaDatabase(devId, context).getReadableDatabase();
		Cursor cursor = db.query("Schema", new String[]{"id", "name", "data"}, "devid = ?", new String[]{String.valueOf(devId)}, null, null, "id");
		while (cursor.moveToNext()) {
			SchemaItem item = new SchemaItem();
			item.local = true;
			item.id = cursor.getLong(0);
			item.name = cursor.getString(1);
			item.data = cursor.getString(2);
			localItems.add(item);
		}
		cursor.close();
		db.close();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the server rows with the given list of Event (code = user-data id, message = name).
	 */
	public void replaceRemoteSchemas(ArrayList list) {
		remoteItems.clear();
		// Every element must be an Event, or the cast throws ClassCastException.
		for (Object o : list) {
			SchemaItem item = new SchemaItem();
			item.local = false;
			item.id = ((Event) o).code;
			item.name = ((Event) o).message;
			remoteItems.add(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return localItems.size() + remoteItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Example: with 2 local and 3 server rows, position 3 gives server item 3 - 2 = 1.
		if (position < localItems.size())
			return localItems.get(position);
		return remoteItems.get(position - localItems.size());
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever either list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and both texts are set again every time, so no old text
		// remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chart_schema_list_row, parent, false);
		}

		SchemaItem item = (SchemaItem) getItem(position);
		((TextView) convertView.findViewById(R.id.chart_schema_row_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.chart_schema_row_source)).setText(item.local ? R.string.chart_schema_local : R.string.chart_schema_server);
		return convertView;
	}
}
