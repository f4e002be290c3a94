package com.lorlenor.cover.download3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenor.cover.download2.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method opens and closes its own database handle; no handle is kept between calls.
 */
class DownloadDao {

    private DownloadDbHelper helper;

    public DownloadDao(Context context) {
        // 创建DownloadDbHelper对象
        helper = new DownloadDbHelper(context);
    }

    /**
     * Returns all rows with no filter and no guaranteed order. An empty table gives an empty list.
     */
    public List loadAll() {
        List records = new ArrayList();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(Constants.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DownloadRecord record = new DownloadRecord();
            // getColumnIndex returns -1 for a column that does not exist, and reading index -1
            // fails, so the table must contain every column read here.
            record.key = cursor.getString(cursor.getColumnIndex(Constants.KEY_COLUMN));
            record.group = cursor.getString(cursor.getColumnIndex(Constants.GROUP_COLUMN));
            record.priority = cursor.getInt(cursor.getColumnIndex(Constants.PRIORITY_COLUMN));
            record.state = cursor.getInt(cursor.getColumnIndex(Constants.STATE_COLUMN));
            record.kind = cursor.getInt(cursor.getColumnIndex(Constants.KIND_COLUMN));
            record.extra = cursor.getString(cursor.getColumnIndex(Constants.EXTRA_COLUMN));
            record.info = cursor.getString(cursor.getColumnIndex(Constants.INFO_COLUMN));
            record.flag = cursor.getInt(cursor.getColumnIndex(Constants.FLAG_COLUMN));
            record.value = cursor.getString(cursor.getColumnIndex(Constants.VALUE_COLUMN));
            record.timestamp = cursor.getLong(cursor.getColumnIndex(Constants.TIMESTAMP_COLUMN));
            records.add(record);
        }
        cursor.close();
        database.close();
        return records;
    }

    /**
     * No check for an existing row with the same key and group, so calling this twice stores two
     * rows.
     */
    public synchronized void insert(DownloadRecord record) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.KEY_COLUMN, record.key);
        values.put(Constants.GROUP_COLUMN, record.group);
        values.put(Constants.PRIORITY_COLUMN, record.priority);
        values.put(Constants.STATE_COLUMN, record.state);
        values.put(Constants.KIND_COLUMN, record.kind);
        values.put(Constants.EXTRA_COLUMN, record.extra);
        values.put(Constants.INFO_COLUMN, record.info);
        values.put(Constants.FLAG_COLUMN, record.flag);
        values.put(Constants.VALUE_COLUMN, record.value);
        values.put(Constants.TIMESTAMP_COLUMN, record.timestamp);
        // On a constraint or write error SQLiteDatabase.insert returns -1 instead of throwing.
        database.insert(Constants.TABLE_NAME, null, values);
        database.close();
    }

    public void delete(DownloadRecord record) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Matches on key and Constants.GROUP_FILTER_COLUMN, with both values passed as bind
        // arguments. A null key makes binding throw IllegalArgumentException.
        database.delete(Constants.TABLE_NAME,
                Constants.KEY_COLUMN + " = ? and "
                        + Constants.GROUP_FILTER_COLUMN
                        + " = ?", new String[]{record.key, record.group});
        database.close();
    }

    /**
     * Overwrites every column of the rows that match key and group. If no row matches, nothing is
     * changed and nothing is inserted.
     */
    public synchronized void update(DownloadRecord record) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.KEY_COLUMN, record.key);
        values.put(Constants.GROUP_COLUMN, record.group);
        values.put(Constants.PRIORITY_COLUMN, record.priority);
        values.put(Constants.STATE_COLUMN, record.state);
        values.put(Constants.KIND_COLUMN, record.kind);
        values.put(Constants.EXTRA_COLUMN, record.extra);
        values.put(Constants.INFO_COLUMN, record.info);
        values.put(Constants.FLAG_COLUMN, record.flag);
        values.put(Constants.VALUE_COLUMN, record.value);
        values.put(Constants.TIMESTAMP_COLUMN, record.timestamp);
        database.update(Constants.TABLE_NAME, values,
                Constants.KEY_COLUMN + " = ? and "
                        + Constants.GROUP_FILTER_COLUMN
                        + " = ?", new String[]{record.key, record.group});
        database.close();
    }
}
