/*
 * Keeps an SQLite table of timestamped readings (temperature, TSP, Rh, head position) keyed by
 * device and room, and deletes rows older than two days. onCreate builds the table and its two
 * indexes, and onUpgrade drops the table and rebuilds it, so any version change discards every
 * cached row.
 */
package com.teldevio.android.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;
import java.util.Date;

public class CacheHelper extends SQLiteOpenHelper {
	final static int DATABASE_VERSION = 5;
    final static String DATABASE_NAME = "cache.db";

    public CacheHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    public void deleteOldEntries() {
    	Date today=Calendar.getInstance().getTime();
    	// 1000*60*60*24*2 = 172,800,000 ms (two days), which fits in an int. Date is compared
    	// against epoch milliseconds, so the column must hold that unit.
    	long cutoff=today.getTime()-(1000*60*60*24*2);
    	
    	SQLiteDatabase db=getWritableDatabase();
    	db.execSQL("DELETE FROM Cache WHERE Date < "+cutoff+";");

    	db.close();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder bld=new StringBuilder();
		
		bld.append("CREATE TABLE Cache (");
		bld.append(" DevId INTEGER");
		bld.append(",RoomId INTEGER");
		
		bld.append(",Date INTEGER");

		bld.append(",ValueTemp REAL");
		bld.append(",ValueTSP REAL");
		bld.append(",ValueRh REAL");
		bld.append(",ValueHeadPos REAL");
		
		bld.append(");");
		
		db.execSQL(bld.toString());
		
		// A second row with the same DevId, RoomId and Date breaks this unique index and is
		// rejected unless the insert names a conflict rule.
		db.execSQL("CREATE UNIQUE INDEX idxCache ON Cache(DevId, RoomId,Date); ");

		// Lets the Date range delete in deleteOldEntries use an index instead of scanning the
		// table.
		db.execSQL("CREATE INDEX idxDate ON Cache(Date);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE Cache;");
		onCreate(db);
	}
}
