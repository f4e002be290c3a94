/*
 * Callback through which FileDownloader reports its downloaded byte count about once a second.
 */
package com.lorlenor.cover.cache;

public interface ProgressListener {
    void onProgress(int downloaded);
}
