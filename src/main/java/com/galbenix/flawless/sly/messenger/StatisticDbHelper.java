/*
 * Stores and reads UsageRecord rows in one SQLite table keyed by package name. StatisticService
 * reads a row with findByKey, then writes it back with insert or update, and the statistics screen
 * lists all rows through getAll. Each public call opens the database, runs one statement and
 * closes it again. Reads go through query, which copies every cursor row into a new UsageRecord
 * before closing anything, so callers never hold a cursor or an open database.
 */
package com.galbenix.flawless.sly.messenger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch statistics, one row per tracked app. Callers make a helper for each use, so every call closes
 * the database when it is done.
 */
public class StatisticDbHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "statistic.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "usage_record";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_COUNT = "count";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String[] COLUMNS = {COLUMN_KEY, COLUMN_COUNT, COLUMN_TIMESTAMP};

    public StatisticDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The key is the primary key, so each package has at most one row; inserting a second row
        // with the same key fails and leaves the first row unchanged.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY NOT NULL, "
                + COLUMN_COUNT + " INTEGER NOT NULL DEFAULT 0, " + COLUMN_TIMESTAMP + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * @return all records, most launches first
     */
    public List<UsageRecord> getAll()
    {
        // Ties in count come back in no set order.
        return query(null, null, COLUMN_COUNT + " DESC");
    }

    public UsageRecord findByKey(String key)
    {
        // The primary key lets at most one row match, so the first element is the only one, and
        // null means the package has no row yet.
        List<UsageRecord> records = query(COLUMN_KEY + " = ?", new String[]{key}, null);
        return records.isEmpty() ? null : records.get(0);
    }

    public void insert(UsageRecord record)
    {
        try
        {
            // The close in finally runs even when the insert throws, so a failed write still
            // releases the database.
            getWritableDatabase().insert(TABLE, null, toValues(record));
        } finally
        {
            close();
        }
    }

    public void update(UsageRecord record)
    {
        try
        {
            // Only a row whose key equals the record's key changes; when there is none, nothing is
            // written and no row is added.
            getWritableDatabase().update(TABLE, toValues(record), COLUMN_KEY + " = ?", new String[]{record.getKey()});
        } finally
        {
            close();
        }
    }

    private List<UsageRecord> query(String selection, String[] selectionArgs, String orderBy)
    {
        List<UsageRecord> records = new ArrayList<>();
        // The cursor's columns follow the order of COLUMNS, which the index reads below depend on
        // (0 key, 1 count, 2 timestamp); reordering COLUMNS without changing them would mix up the
        // fields.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, null, null, orderBy);
        try
        {
            while (cursor.moveToNext())
            {
                UsageRecord record = new UsageRecord();
                record.setKey(cursor.getString(0));
                record.setCount(cursor.getInt(1));
                record.setTimestamp(cursor.getLong(2));
                records.add(record);
            }
        } finally
        {
            // The cursor is closed before the database it reads from.
            cursor.close();
            close();
        }
        return records;
    }

    /**
     * All three columns are always put, so an update overwrites both count and timestamp with the
     * record's values.
     */
    private static ContentValues toValues(UsageRecord record)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, record.getKey());
        values.put(COLUMN_COUNT, record.getCount());
        values.put(COLUMN_TIMESTAMP, record.getTimestamp());
        return values;
    }
}
