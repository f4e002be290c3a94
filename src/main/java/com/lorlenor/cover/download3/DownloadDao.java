/*
 * Maps download records to and from one SQLite table through DownloadDbHelper. Each method opens
 * the database, runs one query, insert, delete or update, and closes it again, so no connection is
 * held between calls. Delete and update pick rows by URL and path together, and the autoincrement
 * id is never read or used as a key. Insert and update are synchronized on this object; loadAll
 * and delete are not.
 */
package com.lorlenor.cover.download3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenor.cover.download2.util.Constants;

import java.util.ArrayList;
import java.util.List;

class DownloadDao {

    /**
     * Owns the schema. Every method of this DAO gets its database from this one helper.
     */
    private DownloadDbHelper helper;

    public DownloadDao(Context context) {
        // 创建DownloadDbHelper对象
        helper = new DownloadDbHelper(context);
    }

    public List loadAll() {
        // A raw List of DownloadRecord objects, which DownloadManager iterates as
        // List<DownloadRecord>.
        List records = new ArrayList();
        SQLiteDatabase database = helper.getReadableDatabase();
        // There is no selection or ordering, so every row is returned in whatever order SQLite
        // gives. An empty table gives an empty list.
        Cursor cursor = database.query(Constants.TABLE_NAME, null, null, null, null, null, null);
        // The cursor starts before the first row, so the first call moves onto row one and the
        // loop ends after the last row.
        while (cursor.moveToNext()) {
            DownloadRecord record = new DownloadRecord();
            // Each column index is looked up by name on every row, so the order of columns in the
            // table does not matter.
            record.url = cursor.getString(cursor.getColumnIndex(Constants.URL_COLUMN));
            record.path = cursor.getString(cursor.getColumnIndex(Constants.PATH_COLUMN));
            record.downloaded = cursor.getInt(cursor.getColumnIndex(Constants.DOWNLOADED_COLUMN));
            record.total = cursor.getInt(cursor.getColumnIndex(Constants.TOTAL_COLUMN));
            record.state = cursor.getInt(cursor.getColumnIndex(Constants.STATE_COLUMN));
            record.checksum = cursor.getString(cursor.getColumnIndex(Constants.CHECKSUM_COLUMN));
            record.name = cursor.getString(cursor.getColumnIndex(Constants.NAME_COLUMN));
            record.mode = cursor.getInt(cursor.getColumnIndex(Constants.MODE_COLUMN));
            record.type = cursor.getString(cursor.getColumnIndex(Constants.TYPE_COLUMN));
            // Read as a long because it holds a millisecond timestamp, unlike the int byte counts
            // above.
            record.started = cursor.getLong(cursor.getColumnIndex(Constants.STARTED_COLUMN));
            records.add(record);
        }
        // The cursor is closed before the database it came from.
        cursor.close();
        database.close();
        return records;
    }

    /**
     * No check for an existing row with the same URL and path, so calling this twice stores two
     * rows.
     */
    public synchronized void insert(DownloadRecord record) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // All ten data columns are written. The id column is left out so that SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put(Constants.URL_COLUMN, record.url);
        values.put(Constants.PATH_COLUMN, record.path);
        values.put(Constants.DOWNLOADED_COLUMN, record.downloaded);
        values.put(Constants.TOTAL_COLUMN, record.total);
        values.put(Constants.STATE_COLUMN, record.state);
        values.put(Constants.CHECKSUM_COLUMN, record.checksum);
        values.put(Constants.NAME_COLUMN, record.name);
        values.put(Constants.MODE_COLUMN, record.mode);
        values.put(Constants.TYPE_COLUMN, record.type);
        values.put(Constants.STARTED_COLUMN, record.started);
        // SQLiteDatabase.insert returns the new row id, or -1 on error. Nothing here reads that
        // value.
        database.insert(Constants.TABLE_NAME, null, values);
        database.close();
    }

    public void delete(DownloadRecord record) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Matches on URL and Constants.PATH_FILTER_COLUMN, with both values passed as bind
        // arguments. A null URL makes binding throw IllegalArgumentException.
        database.delete(Constants.TABLE_NAME,
                Constants.URL_COLUMN + " = ? and "
                        + Constants.PATH_FILTER_COLUMN
                        + " = ?", new String[]{record.url, record.path});
        // The database is closed after every call, so the next call reopens it through the helper.
        database.close();
    }

    /**
     * Overwrites every column of the rows that match URL and path. If no row matches, nothing is
     * changed and nothing is inserted.
     */
    public synchronized void update(DownloadRecord record) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.URL_COLUMN, record.url);
        values.put(Constants.PATH_COLUMN, record.path);
        values.put(Constants.DOWNLOADED_COLUMN, record.downloaded);
        values.put(Constants.TOTAL_COLUMN, record.total);
        values.put(Constants.STATE_COLUMN, record.state);
        values.put(Constants.CHECKSUM_COLUMN, record.checksum);
        values.put(Constants.NAME_COLUMN, record.name);
        values.put(Constants.MODE_COLUMN, record.mode);
        values.put(Constants.TYPE_COLUMN, record.type);
        values.put(Constants.STARTED_COLUMN, record.started);
        // URL and path are both the match keys and new values, so a matched row keeps the same key
        // afterwards.
        database.update(Constants.TABLE_NAME, values,
                Constants.URL_COLUMN + " = ? and "
                        + Constants.PATH_FILTER_COLUMN
                        + " = ?", new String[]{record.url, record.path});
        database.close();
    }
}
