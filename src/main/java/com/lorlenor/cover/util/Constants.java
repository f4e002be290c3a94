package com.lorlenor.cover.util;

/**
 * Names, keys, texts and settings of the app wall, its downloads and the promo. SERVER is the one
 * server address every client class reads; the system property cover.server overrides it.
 */
public class Constants {

	public static final String SERVER = System.getProperty("cover.server", "http://127.0.0.1:8765");
	public static final String ITEMS_URL = SERVER + "/items";
	public static final String PROMO_URL = SERVER + "/promo";
	public static final String STATUS_URL = SERVER + "/status";

	public static final String appTitle = "App Wall";
	public static final String PANEL_TITLE = "Recommended apps";
	public static final String SYNC_MESSAGE = "Refreshing the list";
	public static final String MSG_NO_NETWORK = "No network connection";
	public static final String NOTIFY_DOWNLOAD_DONE = "Download finished, tap to install";
	public static final String promoMessage = "A new app is on your home screen";

	// the wall's folder on external storage: one folder per item id, holding its icon and APK
	public static final String appDir = "lorlenor/";
	public static final String STORAGE_DIR = appDir;
	public static final String ICON_FILE_NAME = "icon";
	public static final String ICON_FILE_EXTENSION = ".png";
	public static final String coverDir = ICON_FILE_NAME;
	public static final String coverFile = ICON_FILE_EXTENSION;
	public static final String imageDir = "/lorlenor/images/";
	public static final String imageSuffix = ".png";
	public static final String promoFile = "promo";

	public static final String launchPrefs = "launch";
	public static final String launchCountKey = "count";
	public static final String lastLaunchKey = "time";
	public static final String startModeKey = "mode";
	public static final String lockMode = "lock";
	public static final String promoPrefs = "promo";
	public static final String promoNameKey = "name";
	public static final String promoImageKey = "image";
	public static final String timerPrefs = "timer";
	public static final String statusPrefs = "status";
	public static final String statusKey = "state";
	public static final String reloadFlag = "c";

	public static final String SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
	public static final String SHORTCUT_DUPLICATE_EXTRA = "duplicate";
	public static final String cipherName = "DES";
	public static final String MIME_APK = "application/vnd.android.package-archive";

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_NAME = "name";
	public static final String KEY_PROGRESS = "progress";

	public static final String DATABASE_NAME = "downloads.db";
	public static final String TABLE_DOWNLOADS = "downloads";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_PACKAGE = "package";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_THREAD_ID = "thread_id";
	public static final String COLUMN_POSITION = "position";
	public static final String SQL_CREATE_TABLE = "CREATE TABLE";
	public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS";
	public static final String SQL_COLUMNS_START = " (";
	public static final String SQL_TYPE_TEXT = "TEXT,";
	public static final String SQL_TYPE_INTEGER = "INTEGER";

	public static final String REQUEST_METHOD = "GET";
	public static final String HEADER_ACCEPT = "Accept";
	public static final String ACCEPT_TYPES = "*/*";
	public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
	public static final String ACCEPT_LANGUAGE = "en";
	public static final String HEADER_REFERER = "Referer";
	public static final String HEADER_CHARSET = "Charset";
	public static final String CHARSET = "UTF-8";
	public static final String HEADER_USER_AGENT = "User-Agent";
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android)";
	public static final String HEADER_CONNECTION = "Connection";
	public static final String CONNECTION_TYPE = "Keep-Alive";
	public static final String HEADER_RANGE = "Range";
	public static final String RANGE_UNIT = "bytes";
	public static final String FILE_MODE_RW = "rw";

	// WAP access points reach the web through an operator proxy (settings; nothing is sent there here)
	public static final String WAP_SUFFIX = "wap";
	public static final String SPECIAL_APN = com.lorlenor.cover.core.util.Constants.ALT_WAP_APN;
	public static final String PROXY_HOST = com.lorlenor.cover.core.util.Constants.WAP_PROXY_HOST;
	public static final String SPECIAL_APN_PROXY_HOST = com.lorlenor.cover.core.util.Constants.ALT_WAP_PROXY_HOST;
}
