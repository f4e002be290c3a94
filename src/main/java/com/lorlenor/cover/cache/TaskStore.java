package com.lorlenor.cover.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenor.cover.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved positions of the downloads, one row per segment, in DownloadDbHelper's tables.
 */
public class TaskStore {
    private static Context context;

    public static synchronized void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }

    private static SQLiteDatabase open() {
        return new DownloadDbHelper(context).getWritableDatabase();
    }

    /**
     * Segment number to saved position of that download.
     */
    public static synchronized Map queryIdMap(String url) {
        Map positions = new HashMap();
        SQLiteDatabase db = open();
        Cursor cursor = db.query(Constants.TABLE_DOWNLOADS, new String[]{Constants.COLUMN_THREAD_ID, Constants.COLUMN_POSITION},
                Constants.COLUMN_URL + "=?", new String[]{url}, null, null, null);
        while (cursor.moveToNext()) {
            positions.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        db.close();
        return positions;
    }

    public static synchronized void updateStatus(String url, int segment, int position) {
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put(Constants.COLUMN_POSITION, position);
        db.update(Constants.TABLE_DOWNLOADS, values, Constants.COLUMN_URL + "=? AND " + Constants.COLUMN_THREAD_ID + "=?",
                new String[]{url, String.valueOf(segment)});
        db.close();
    }

    /**
     * Drops the rows of that download from the table.
     */
    public static synchronized void updateField(String extra, Context c, String table) {
        SQLiteDatabase db = open();
        db.delete(table, Constants.COLUMN_PACKAGE + "=?", new String[]{extra});
        db.close();
    }

    public static synchronized void insertEntries(String url, String extra, Map progress, int id, String tag, String table) {
        SQLiteDatabase db = open();
        for (Object segment : progress.keySet()) {
            ContentValues values = new ContentValues();
            values.put(Constants.COLUMN_URL, url);
            values.put(Constants.COLUMN_PACKAGE, extra);
            values.put(Constants.COLUMN_TITLE, tag);
            values.put(Constants.COLUMN_ID, id);
            values.put(Constants.COLUMN_THREAD_ID, (Integer) segment);
            values.put(Constants.COLUMN_POSITION, (Integer) progress.get(segment));
            db.insert(table, null, values);
        }
        db.close();
    }

    /**
     * Starts again every download that has rows left, that is, every unfinished one.
     */
    public static void dispatchTasks(int type) {
        List tasks = new ArrayList();
        synchronized (TaskStore.class) {
            SQLiteDatabase db = open();
            Cursor cursor = db.query(true, Constants.TABLE_DOWNLOADS, new String[]{Constants.COLUMN_URL, Constants.COLUMN_PACKAGE,
                    Constants.COLUMN_ID, Constants.COLUMN_TITLE}, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                tasks.add(new Object[]{cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)});
            }
            cursor.close();
            db.close();
        }
        for (Object task : tasks) {
            Object[] row = (Object[]) task;
            DownloadUiHelper.startDownloadTask((String) row[0], context, type, (String) row[1], (Integer) row[2], (String) row[3]);
        }
    }
}
