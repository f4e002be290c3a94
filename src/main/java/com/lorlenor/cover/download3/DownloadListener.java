/*
 * Callback contract for changes to an entry's state and for its download progress.
 */
package com.lorlenor.cover.download3;

/**
 * 下载状态监听
 */
public interface DownloadListener {

    public void onStateChanged(DownloadEntry downloadEntry, int oldState);

    public void onProgress(DownloadEntry downloadEntry, long progress);

}
