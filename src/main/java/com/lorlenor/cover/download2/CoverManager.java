/*
 * Starts the cover load. If the cached cover file already exists on external storage, the handler
 * is signalled at once. Otherwise the file is downloaded on a background thread, which signals the
 * same handler when it finishes. The singleton also holds the refresh interval and the channel
 * that the handler last read.
 */
package com.lorlenor.cover.download2;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.lorlenor.cover.download3.FileDownloader;
import com.lorlenor.cover.download2.util.Constants;

import java.io.File;

// 给上一层或者调用者使用的类
public class CoverManager {

    private static CoverManager instance = null; // 单例
    /**
     * 5 × 60 × 1000 = 300,000 ms, the minimum gap that the handler requires between timed
     * downloads.
     */
    long intervalMillis = 5 * 60 * 1000;
    String channel;

    public static CoverManager getInstance() {
        if (instance == null) {
            instance = new CoverManager();
        }
        return instance;
    }

    public void loadCover(Context context, boolean backward) {
        // Created on the calling thread, so that thread needs a Looper. handleMessage later runs
        // on that thread, even when the download finished on a worker thread.
        Handler handler = new CoverMessageHandler(this, context, backward);
        if (!new File(Environment.getExternalStorageDirectory() + "/"
                + Constants.CACHE_DIR + "/" + Constants.FOLDER_NAME
                + Constants.FILE_NAME).exists()) {
            // If the download throws IOException, no message is sent and the handler's work never
            // runs for this call.
            FileDownloader dl = new FileDownloader();
            dl.download(Constants.COVER_URL, Environment.getExternalStorageDirectory()
                    + Constants.CACHE_DIR + "/" + Constants.FOLDER_NAME
                    + Constants.FILE_NAME, handler);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

}
