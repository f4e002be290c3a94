/*
 * Fetches one icon bitmap on a worker thread, saves it for its list position and tells the handler
 * the outcome. It also removes the URL from AppListAdapter.requestedIcons so the icon can be
 * requested again.
 */
package com.lorlenor.cover.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lorlenor.cover.ui.AppListAdapter;
import com.lorlenor.cover.util.AppUtils;

class ImageLoadTask implements Runnable {
    Bitmap bitmap;
    final Handler handler;
    final int position;
    final String url;
    final ImageLoader imageLoader;

    ImageLoadTask(ImageLoader imageLoader, String url, int position, Handler handler) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.position = position;
        this.handler = handler;
        this.bitmap = null;
    }

    public void run() {
        try {
            // A null result gets one more attempt. The second result is not saved even if it
            // succeeds, but it still counts as success below.
            this.bitmap = AppUtils.downloadBitmap(this.url);
            if (this.bitmap == null) {
                this.bitmap = AppUtils.downloadBitmap(this.url);
            } else {
                AppUtils.saveIcon(this.position, this.bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Waits two seconds before releasing the URL and notifying, even when the download
            // failed.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AppListAdapter.requestedIcons.remove(this.url);
        if (this.handler != null) {
            // On failure it sends a what-0 message carrying the URL; on success it sends only what
            // 1.
            if (this.bitmap == null) {
                Message message = new Message();
                message.obj = this.url;
                this.handler.sendMessage(message);
            } else {
                this.handler.sendEmptyMessage(1);
            }
        }

    }
}
