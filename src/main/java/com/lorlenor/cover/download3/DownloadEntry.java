package com.lorlenor.cover.download3;

import android.content.Context;

import java.io.File;

/**
 * One entry of the download queue, restored from its row as DownloadManager writes it. States: 1
 * waiting, 2 connecting, 3 downloading, 4 finished, 5 stopped.
 */
public class DownloadEntry {

    private final String url;
    private final File file;
    private int state;
    private int totalBytes;
    private int downloadedBytes;
    private final String checksum;
    private final String name;
    private final int mode;
    private String contentType;
    private final long startTime;
    private final DownloadRequest request;

    public DownloadEntry(Context context, DownloadRecord record) {
        url = record.url;
        file = record.path == null || record.path.length() == 0 ? null : new File(record.path);
        state = record.state;
        totalBytes = record.total;
        downloadedBytes = record.downloaded;
        checksum = record.checksum;
        name = record.name;
        mode = record.mode;
        contentType = record.type;
        startTime = record.started;
        request = new DownloadRequest(context, this);
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public String getContentType() {
        return contentType;
    }

    public long getStartTime() {
        return startTime;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    /**
     * The request has read the response's head: the size still to come and its type.
     */
    void onStarted(int remaining, String type) {
        totalBytes = downloadedBytes + remaining;
        contentType = type;
        state = 3;
    }

    void onProgress(int downloaded) {
        downloadedBytes = downloaded;
    }

    /**
     * The same download: same URL and file.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadEntry)) {
            return false;
        }
        DownloadEntry other = (DownloadEntry) o;
        return String.valueOf(url).equals(String.valueOf(other.url))
                && String.valueOf(file).equals(String.valueOf(other.file));
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode();
    }
}
