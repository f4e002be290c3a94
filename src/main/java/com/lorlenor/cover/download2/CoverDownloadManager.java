package com.lorlenor.cover.download2;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lorlenor.cover.download2.util.Constants;
import com.lorlenor.cover.download3.FileDownloader;

/**
 * Fetches the cover record anew, so that the next loadCover shows the server's latest.
 */
public class CoverDownloadManager {

    private static CoverDownloadManager instance;

    public static synchronized CoverDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverDownloadManager();
        }
        return instance;
    }

    /**
     * type 1 is the cover record, the only kind there is.
     */
    public void startDownload(int type) {
        new FileDownloader().download(Constants.COVER_URL, Environment.getExternalStorageDirectory()
                + Constants.CACHE_DIR + "/" + Constants.FOLDER_NAME + Constants.FILE_NAME,
                new Handler(Looper.getMainLooper()));
    }
}
