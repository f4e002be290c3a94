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
    public static final String URL_COLUMN = "url";
    public static final String PATH_COLUMN = "path";
    public static final String PATH_FILTER_COLUMN = PATH_COLUMN;
    public static final String DOWNLOADED_COLUMN = "downloaded";
    public static final String TOTAL_COLUMN = "total";
    public static final String STATE_COLUMN = "state";
    public static final String CHECKSUM_COLUMN = "checksum";
    public static final String NAME_COLUMN = "name";
    public static final String MODE_COLUMN = "mode";
    public static final String TYPE_COLUMN = "type";
    public static final String STARTED_COLUMN = "started";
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
