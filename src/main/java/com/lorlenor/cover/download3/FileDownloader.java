/*
 * Starts each download on a new thread of its own and returns at once.
 */
package com.lorlenor.cover.download3;

import android.os.Handler;

/**
 * 下载管理类，主要用来开启下载线程
 */
public class FileDownloader {

    public void download(String url, String path, Handler handler){
        DownloadTask task = new DownloadTask(this, url, path, handler);
        new Thread(task).start();
    }
}
