/*
 * Starts a new thread running an ImageLoadTask for each non-null icon URL; null URLs are ignored.
 */
package com.lorlenor.cover.cache;

import android.os.Handler;

public class ImageLoader {
    public void loadImageAsync(String url, int position, Handler handler) {
        if (url != null) {
            Thread thread = new Thread(new ImageLoadTask(this, url, position, handler));
            thread.start();
        }

    }
}
