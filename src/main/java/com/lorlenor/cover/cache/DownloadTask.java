/*
 * Runnable that performs one download on its own thread. It builds a FileDownloader for its key,
 * records it as the current downloader and in a shared list, and runs the download with a listener
 * tied back to this task. On any exception in a type 1 task, it cancels the current downloader and
 * starts the Cllr service with the key and title.
 */
package com.lorlenor.cover.cache;

import android.content.Context;
import android.content.Intent;

import com.lorlenor.cover.core.Cllr;
import com.lorlenor.cover.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask implements Runnable {
    private String tag;
    private Context context;
    private String title;
    private File file;
    /**
     * The download URL; it also indexes the UI widget maps and RangeDownloader.connections.
     */
    String key;
    private int mode;
    int type;
    /**
     * The last percent shown, read and updated by DownloadProgressListener.
     */
    int lastPercent = 0;
    /**
     * Shared by all tasks, so cancelCurrent reaches only the most recently started downloader.
     */
    public static FileDownloader currentDownloader;
    public static List downloaders = new ArrayList();

    public DownloadTask(String key, File file, Context context, int type, String title, int mode, String tag) {
        this.mode = mode;
        this.tag = tag;
        this.title = title;
        this.context = context;
        this.key = key;
        this.file = file;
        this.type = type;
    }

    public static void cancelCurrent() {
        if (currentDownloader != null) {
            currentDownloader.cancel();
        }

    }

    public void run() {
        try {
            FileDownloader downloader = null;
            if (this.type == 1) {
                // Types 1 and 2 differ only in segment count: one or two RangeDownloader threads.
                // The arguments map by position: this.type becomes FileDownloader's mode, title
                // its extra, and this.mode its sourceType.
                currentDownloader = downloader = new FileDownloader(this.context.getApplicationContext(), this.key, this.file, 1, this.type, this.title, this.mode, this.tag);
                downloaders.add(downloader);
            } else if (this.type == 2) {
                currentDownloader = downloader = new FileDownloader(this.context.getApplicationContext(), this.key, this.file, 2, this.type, this.title, this.mode, this.tag);
                downloaders.add(downloader);
            }

            // For any other type, downloader is still null here, so this call throws and lands in
            // the catch.
            downloader.download(new DownloadProgressListener(this));
        } catch (Exception e) {
            // Only type 1 gets a fallback: the Cllr service is started with type 1, the URL and
            // the title.
            if (this.type == 1) {
                cancelCurrent();
                Intent intent = new Intent(this.context, Cllr.class);
                intent.putExtra(Constants.EXTRA_TYPE, 1);
                intent.putExtra(Constants.EXTRA_URL, this.key);
                intent.putExtra(Constants.EXTRA_NAME, this.title);
                this.context.startService(intent);
            }
        }

    }
}
