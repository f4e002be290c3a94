/*
 * Creates and upgrades the SQLite schema for download records: two tables with identical columns,
 * one for downloads in progress and table "f" for finished ones. The schema version is fixed at 1,
 * so onUpgrade runs only if that number is raised.
 */
package com.lorlenor.cover.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlenor.cover.util.Constants;

public class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        // The last argument is the schema version; raising it makes SQLiteOpenHelper call
        // onUpgrade on existing installs.
        super(context, Constants.DATABASE_NAME, null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        // Builds the downloads table from Constants fragments. The text columns get no comma here,
        // so SQL_TYPE_TEXT has to supply the separator for the statement to parse, while the
        // integer columns get an explicit comma.
        db.execSQL(Constants.SQL_CREATE_TABLE + " " + Constants.TABLE_DOWNLOADS + Constants.SQL_COLUMNS_START + Constants.COLUMN_URL + " " + Constants.SQL_TYPE_TEXT + Constants.COLUMN_PACKAGE + " " + Constants.SQL_TYPE_TEXT + Constants.COLUMN_TITLE + " " + Constants.SQL_TYPE_TEXT + Constants.COLUMN_ID + " " + Constants.SQL_TYPE_INTEGER + "," + Constants.COLUMN_THREAD_ID + " " + Constants.SQL_TYPE_INTEGER + "," + Constants.COLUMN_POSITION + " " + Constants.SQL_TYPE_INTEGER + ")");
        // table "f" keeps the entries of finished downloads
        db.execSQL(Constants.SQL_CREATE_TABLE + " f" + Constants.SQL_COLUMNS_START + Constants.COLUMN_URL + " " + Constants.SQL_TYPE_TEXT + Constants.COLUMN_PACKAGE + " " + Constants.SQL_TYPE_TEXT + Constants.COLUMN_TITLE + " " + Constants.SQL_TYPE_TEXT + Constants.COLUMN_ID + " " + Constants.SQL_TYPE_INTEGER + "," + Constants.COLUMN_THREAD_ID + " " + Constants.SQL_TYPE_INTEGER + "," + Constants.COLUMN_POSITION + " " + Constants.SQL_TYPE_INTEGER + ")");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing in-progress rows are discarded here, and onCreate then rebuilds the schema.
        db.execSQL(Constants.SQL_DROP_TABLE + " " + Constants.TABLE_DOWNLOADS);
        this.onCreate(db);
    }
}
