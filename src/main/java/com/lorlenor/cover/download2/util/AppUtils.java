package com.lorlenor.cover.download2.util;

import android.content.Context;
import android.os.Environment;

import com.lorlenor.cover.config.model.CoverRecord;
import com.lorlenor.cover.config.model.ModelParser;
import com.lorlenor.cover.core.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Files, settings and downloads of the cover overlay.
 */
public class AppUtils {

    private static File coverDir() {
        return new File(Environment.getExternalStorageDirectory() + Constants.CACHE_DIR + "/" + Constants.FOLDER_NAME);
    }

    public static void downloadFile(String url, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * The cached page of the record with that version.
     */
    public static File getCacheFile(Context context, String name, int versionCode) {
        return new File(coverDir(), versionCode + "_" + name);
    }

    public static String getChannel(Context context) {
        return DeviceUtils.getChannel(context);
    }

    public static int getDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The time of the last cover download; 60 when none is stored.
     */
    public static long readLastTime() {
        try {
            return Long.parseLong(new String(Files.readAllBytes(new File(coverDir(), Constants.TIME_FILE).toPath())).trim());
        } catch (Exception e) {
            return 60L;
        }
    }

    public static void storeLastTime(long time) {
        try {
            coverDir().mkdirs();
            Files.write(new File(coverDir(), Constants.TIME_FILE).toPath(), String.valueOf(time).getBytes());
        } catch (IOException e) {
        }
    }

    public static String readStoredValue(Context context) {
        return context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(Constants.VALUE_KEY, null);
    }

    public static void storeValue(Context context, String value) {
        context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(Constants.VALUE_KEY, value).commit();
    }

    /**
     * Reads the cover record from the cover file and fetches its pages, front from imageUrl and
     * back from iconUrl, into their cache files on a thread of its own; pages already cached are
     * kept unless force is set.
     */
    public static void updateCover(final Context context, final boolean force) {
        new Thread() {
            public void run() {
                try {
                    String json = new String(Files.readAllBytes(new File(coverDir(), Constants.FILE_NAME).toPath()), "UTF-8");
                    CoverRecord record = (CoverRecord) ModelParser.parseObject(CoverRecord.class, json);
                    String[][] pages = {{record.imageUrl, Constants.FRONT_PAGE}, {record.iconUrl, Constants.BACK_PAGE}};
                    for (String[] page : pages) {
                        File file = getCacheFile(context, page[1], record.versionCode);
                        if (force || !file.exists()) {
                            downloadFile(page[0], file.getPath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
