/*
 * Stores chart schemas as XML text in a local SQLite table named Schema with columns id, devid,
 * name and data. Each method opens a writable database and closes it before returning. The device
 * id given to the constructor is written into devid on every save. onCreate builds the table on
 * first open.
 */
package com.teldevio.android.chart;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SchemaDatabase extends SQLiteOpenHelper {

	private long deviceId;
	
	public SchemaDatabase (long id, Context context) {
		super(context, "SchemaChart.db",null, 1);	
		this.deviceId=id;
		Log.d("SchemaDB","Uchwyt dla bazy danych. ID: "+id);
	}

	public long getDeviceId () {
		return deviceId;
	}

	/**
	 * Deletes by primary key alone, whatever the row's devid.
	 */
	public void deleteSchemaById (long id) {
		SQLiteDatabase db=getWritableDatabase();
		int rows=db.delete("Schema", "id = ?", new String[]{String.valueOf(id)});
		db.close();
		
		Log.d("SchemaDB","Delete db. ID: "+id+" usuniętych wierszy: "+rows);
	}
	
	/**
	 * A negative schema.id means "not stored yet". Any other id is taken as an existing row.
	 */
	public void saveSchema (ChartSchema schema) {
		SQLiteDatabase db=getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("devid", deviceId);
		cv.put("name", schema.name);
		cv.put("data", schema.toXml());
		
		Log.d("SchemaDB","devid: "+deviceId);
		Log.d("SchemaDB","name: "+schema.name);
		Log.d("SchemaDB","data:"+schema.toXml());
		
		if (schema.id<0) {
			// insert returns -1 on failure, which leaves the schema on the insert path for its
			// next save.
			schema.id=db.insert("Schema", null, cv);	
			Log.d("SchemaDB","Insert into db. ID: "+schema.id);
		} else {
			// If the row no longer exists, this updates 0 rows and inserts nothing. For that
			// reason DeleteClickListener resets the id to -1.
			int rows=db.update("Schema", cv, "id = ?", new String[]{String.valueOf(schema.id)});
			Log.d("SchemaDB","Update db. ID: "+schema.id+" zaktualizowanych wierszy: "+rows);
		}
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL ("CREATE TABLE Schema (id INTEGER PRIMARY KEY AUTOINCREMENT,devid INTEGER, name TEXT, data TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
