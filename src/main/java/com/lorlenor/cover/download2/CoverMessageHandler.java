/*
 * Runs once the cover file is ready. It refreshes the cover, stores the saved value again unless
 * the refresh is forced, and writes the current channel onto the manager. The default channel
 * always starts a download. Any other channel downloads only when the manager's interval has
 * passed since the stored time, or when that time equals 60.
 */
package com.lorlenor.cover.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorlenor.cover.download2.util.AppUtils;
import com.lorlenor.cover.download2.util.Constants;

import java.util.Date;

class CoverMessageHandler extends Handler {

    final CoverManager manager;
    final Context context;
    final boolean forceRefresh;

    CoverMessageHandler(CoverManager manager, Context context, boolean forceRefresh) {
        super();
        this.manager = manager;
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        AppUtils.updateCover(context, forceRefresh);

        if(!forceRefresh){
            String channel = AppUtils.readStoredValue(context);
            AppUtils.storeValue(context, channel);
        }

        long currentTime = new Date().getTime();
        long channelLastTime = AppUtils.readLastTime();

        manager.channel = AppUtils.getChannel(context);
        // Returns before the timestamp is written, so for the default channel the stored time
        // never changes here.
        if (manager.channel.equals(Constants.DEFAULT_CHANNEL)) {
            CoverDownloadManager.getInstance(context).startDownload(1);
            return;
        }

        // Example with the 300,000 ms interval: a last time of 1,000,000 and a current time of
        // 1,250,000 give a gap of 250,000, so only the log runs. At 1,400,000 the gap is 400,000
        // and a download starts.
        if (currentTime - channelLastTime > manager.intervalMillis
                || channelLastTime == 60L) {
            CoverDownloadManager.getInstance(context).startDownload(1);// 超过下载间隔或上次时间为60时，再次下载
            // Stored after the download starts, so the next message measures its gap from this
            // moment.
            AppUtils.storeLastTime(currentTime);
        } else
            Log.d(Constants.LOG_TAG, Constants.LOG_SKIP_MESSAGE);

    }
}
