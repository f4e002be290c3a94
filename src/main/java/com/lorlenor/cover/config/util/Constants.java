package com.lorlenor.cover.config.util;

public class Constants {
    public static final String SEPARATOR = "|";
    public static final String TAG = "config";
    public static final String PREFIX = "app";
    public static final String UNKNOWN = "unknown";
    public static final String PREFS_NAME = "config";
    public static final String PENDING_KEY = "pending";
    public static final String RECORDS_URL = com.lorlenor.cover.util.Constants.SERVER + "/records";
    public static final String REPORT_URL = com.lorlenor.cover.util.Constants.SERVER + "/report";
}
