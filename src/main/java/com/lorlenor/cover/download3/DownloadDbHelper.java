/*
 * Creates and versions the download table on top of SQLiteOpenHelper. The table has an
 * autoincrement id plus ten data columns. Every column name and SQL word comes from Constants, and
 * DownloadDao reads and writes those same columns. An upgrade drops the table and rebuilds it
 * empty.
 */
package com.lorlenor.cover.download3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlenor.cover.download2.util.Constants;

class DownloadDbHelper extends SQLiteOpenHelper {

    DownloadDbHelper(Context context) {
        // Version 5 with no cursor factory. A database file created with an older version runs
        // onUpgrade when it is first opened.
        super(context, Constants.DB_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The default for the start-time column is System.currentTimeMillis() read while the table
        // is built. That fixed number becomes part of the schema; it is not the time each row is
        // inserted.
        db.execSQL(Constants.CREATE_KEYWORD + " "
                + Constants.TABLE_KEYWORD + " "
                + Constants.TABLE_NAME
                + " ("
                + Constants.ID_COLUMN + " "
                + Constants.INTEGER_TYPE + " "
                + Constants.PRIMARY_KEY_CLAUSE + " "
                + Constants.AUTOINCREMENT_CLAUSE
                + ","
                + Constants.URL_COLUMN + " "
                + Constants.TEXT_TYPE + ","
                + Constants.PATH_COLUMN + " "
                + Constants.TEXT_TYPE + ","
                + Constants.DOWNLOADED_COLUMN + " "
                + Constants.INTEGER_TYPE + ","
                + Constants.TOTAL_COLUMN + " "
                + Constants.INTEGER_TYPE + ","
                + Constants.STATE_COLUMN + " "
                + Constants.INTEGER_TYPE + ","
                + Constants.CHECKSUM_COLUMN + " "
                + Constants.TEXT_TYPE + ","
                + Constants.NAME_COLUMN + " "
                + Constants.TEXT_TYPE + ","
                + Constants.MODE_COLUMN + " "
                + Constants.INTEGER_TYPE + ","
                + Constants.TYPE_COLUMN + " "
                + Constants.TEXT_TYPE + ","
                + Constants.STARTED_COLUMN + " "
                + Constants.TIMESTAMP_TYPE + " "
                + Constants.DEFAULT_KEYWORD + " "
                + System.currentTimeMillis()
                + Constants.CLOSING_PARENTHESIS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table loses every stored download record on upgrade. IF EXISTS keeps the
        // statement from failing when the table is absent.
        db.execSQL(Constants.DROP_KEYWORD + " " + Constants.TABLE_KEYWORD +
                " " + Constants.IF_KEYWORD + " " + Constants.EXISTS_KEYWORD +
                " " + Constants.TABLE_NAME);
        // Rebuilds the table with the current column list.
        onCreate(db);
    }
}
