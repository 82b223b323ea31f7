/*
 * Owns the SQLite file gcm.db, whose single gcm table holds received messages, and gives the rest
 * of the app one-shot operations on it: insert, delete by Id, delete all and count. Each operation
 * opens the database, runs its statement and closes the database again, so callers keep no open
 * handle between calls. The schema is built in onCreate, and a version change drops the table and
 * rebuilds it empty.
 */
package com.teldevio.android.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "gcm.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which discards every stored
     * message.
     */
    private static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE gcm;");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE gcm (");
        sb.append(" Id INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(",DevId INTEGER");
        sb.append(",Date INTEGER");
        sb.append(",ValueTemp TEXT");
        sb.append(",ValueTSP TEXT");
        sb.append(",ValueRh TEXT");
        sb.append(");");
        db.execSQL(sb.toString());
        // Date is indexed separately from the Id key.
        db.execSQL("CREATE INDEX idxDate ON gcm(Date);");
    }

    public void clearMessages()
    {
        SQLiteDatabase db = getWritableDatabase();
        // The where clause 1=1 matches every row, so the whole table is emptied.
        db.delete("gcm", "1=1", null);
        db.close();
    }

    public void deleteMessage(long id) {
        SQLiteDatabase db = getWritableDatabase();
        // id is a long, so concatenating it can only produce a numeric comparison on Id.
        int count = db.delete("gcm", "Id=" + id, null);
        db.close();
        Log.d("", "Usunołem " + count + " wierszy");
    }

    public void insertMessage(long timestamp, int devId, String devname, String topic, String message) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues val = new ContentValues();
        val.clear();
        val.put("DevId", devId);
        // Scaled by 1000 because MessageAdapter passes the stored Date straight to java.util.Date,
        // which reads milliseconds; for example, 5 is stored as 5000.
        val.put("Date", 1000 * timestamp);
        val.put("ValueTemp", devname);
        val.put("ValueTSP", topic);
        val.put("ValueRh", message);
        db.insertWithOnConflict("gcm", null, val, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public int getMessageCount() {
        // Stays -1 if the count query does not return exactly one row.
        int count = -1;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT count(*) FROM gcm", null);
        if (c.getCount() == 1) {
            c.moveToFirst();
            count = c.getInt(0);
        }
        c.close();
        db.close();
        return count;
    }
}
