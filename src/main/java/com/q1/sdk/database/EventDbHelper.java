/*
 * Stores event records (url, params, creation time) in one SQLite table inside the local database,
 * reached through a lazily created shared instance built from the SDK context. Callers add rows
 * with insertEvent, read every row back with getAllEvents, and remove a row by its id with
 * deleteEvent. Insert and delete catch and log any failure, so callers never receive an exception
 * from them.
 */
package com.q1.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Event数据库辅助工具类
 */

public class EventDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "q1sdk.db";
    /**
     * Created once by getInstance and reused for every later call.
     */
    private static EventDbHelper sInstance;
    private static final int DB_VERSION = 2;
    private static final String TABLE_NAME = "events";
    /**
     * Column order id, url, params, create_time must match the index-based reads in getAllEvents.
     */
    private static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME +
            "(id integer primary key autoincrement, url text, params text, create_time long)";

    public static EventDbHelper getInstance() {
        if (sInstance == null) {
            // Locks on the AnalyticsManager class, so creation is serialized with any other code
            // synchronizing on that class.
            synchronized (AnalyticsManager.class) {
                if (sInstance == null) {
                    sInstance = new EventDbHelper(Q1Sdk.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    public EventDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null)
            return;

        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * A higher DB_VERSION leaves the existing table untouched, since no migration runs here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing...
    }

    public List<DBEventEntity> getAllEvents() {
        SQLiteDatabase database = this.getWritableDatabase();
        // Null when no database is available, unlike the empty list returned when the table has no
        // rows.
        if (database == null)
            return null;

        List<DBEventEntity> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            // Reads rows in cursor order, one entity per row; if a read throws, the rows collected
            // so far are still returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int j = 0; j != cursor.getCount(); j++) {
                    DBEventEntity event = new DBEventEntity();
                    event.setId(cursor.getInt(0));
                    event.setUrl(cursor.getString(1));
                    event.setParamsBytes(cursor.getBlob(2));
                    event.setCreate_time(cursor.getLong(3));
                    events.add(event);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }


    public void insertEvent(ContentValues values) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            if (database == null)
                throw new SQLiteException("getWritableDatabase() is null");
            database.insert(TABLE_NAME, null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
            Q1LogUtils.e("Q1SDK insert db exception msg:" + exception.getMessage());
        }
    }

    public void deleteEvent(int id) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            if (database == null)
                throw new SQLiteException("getWritableDatabase() is null");
            // The id is bound as a string argument; an id with no matching row deletes nothing.
            database.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception exception) {
            exception.printStackTrace();
            Q1LogUtils.e("Q1SDK delete db exception msg:" + exception.getMessage());
        }
    }

}
