package com.lorlenor.cover.download2.util;

/**
 * Names of the cover overlay's files and of the download table.
 */
public class Constants {
    public static final String COVER_URL = com.lorlenor.cover.util.Constants.SERVER + "/cover";
    public static final String DEFAULT_CHANNEL = "default";
    public static final String CHANNEL_KEY = "CHANNEL";
    public static final String PREFS_NAME = "cover";
    public static final String VALUE_KEY = "channel";
    public static final String LOG_TAG = "cover";
    public static final String LOG_SKIP_MESSAGE = "inside the download interval, nothing to fetch";

    // cover files: <external storage>/.lorlenor/cover/...
    public static final String CACHE_DIR = "/.lorlenor";
    public static final String FOLDER_NAME = "cover/";
    public static final String FILE_NAME = "cover.json";
    public static final String TIME_FILE = "time";
    public static final String FRONT_PAGE = "front.png";
    public static final String BACK_PAGE = "back.png";

    public static final String DB_NAME = "entries.db";
    public static final String TABLE_NAME = "entries";
    public static final String ID_COLUMN = "_id";
    public static final String KEY_COLUMN = "url";
    public static final String GROUP_COLUMN = "path";
    public static final String GROUP_FILTER_COLUMN = GROUP_COLUMN;
    public static final String PRIORITY_COLUMN = "downloaded";
    public static final String STATE_COLUMN = "total";
    public static final String KIND_COLUMN = "state";
    public static final String EXTRA_COLUMN = "checksum";
    public static final String INFO_COLUMN = "name";
    public static final String FLAG_COLUMN = "mode";
    public static final String VALUE_COLUMN = "type";
    public static final String TIMESTAMP_COLUMN = "started";
    public static final String INTEGER_TYPE = "INTEGER";
    public static final String TEXT_TYPE = "TEXT";
    public static final String TIMESTAMP_TYPE = "INTEGER";
    public static final String PRIMARY_KEY_CLAUSE = "PRIMARY KEY";
    public static final String AUTOINCREMENT_CLAUSE = "AUTOINCREMENT";
    public static final String CREATE_KEYWORD = "CREATE";
    public static final String DROP_KEYWORD = "DROP";
    public static final String TABLE_KEYWORD = "TABLE";
    public static final String IF_KEYWORD = "IF";
    public static final String EXISTS_KEYWORD = "EXISTS";
    public static final String DEFAULT_KEYWORD = "DEFAULT";
    public static final String CLOSING_PARENTHESIS = ")";
}
