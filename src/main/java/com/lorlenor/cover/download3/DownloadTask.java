/*
 * A background job that downloads a URL to a path. On success it sends empty message 0 to the
 * handler; an IOException is printed and no message is sent.
 */
package com.lorlenor.cover.download3;

import android.os.Handler;

import com.lorlenor.cover.download2.util.AppUtils;

import java.io.IOException;

class DownloadTask implements Runnable {

    final FileDownloader downloader;
    final String url;
    final String path;
    final Handler handler;

    DownloadTask(FileDownloader downloader, String url, String path, Handler handler) {
        this.downloader = downloader;
        this.url = url;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            AppUtils.downloadFile(url, path);
            // Sent from the worker thread. handleMessage runs on the thread that owns the
            // handler's Looper.
            handler.sendEmptyMessage(0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
}
