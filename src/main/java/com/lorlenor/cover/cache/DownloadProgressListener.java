/*
 * Turns the byte counts reported by a FileDownloader into percent steps for the progress bar of
 * the task's key, posting one message per percent to the UI handler. It reads the total length
 * that FileDownloader stores in RangeDownloader.connections. It keeps the last percent on the
 * DownloadTask, so each call only animates the new increase.
 */
package com.lorlenor.cover.cache;

import android.os.Message;
import android.widget.ProgressBar;

import com.lorlenor.cover.ui.UiState;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.Constants;

class DownloadProgressListener implements ProgressListener {
    final DownloadTask task;

    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    public void onProgress(int downloaded) {
        // Only type 1 tasks with a bar registered for their key show progress.
        if (this.task.type == 1 && AppConfig.imageMap.get(this.task.key) != null) {
            ((ProgressBar)AppConfig.imageMap.get(this.task.key)).setMax(100);
            // Example: 512,000 of 1,024,000 bytes gives 50; if lastPercent was 40, ten steps
            // follow.
            int progressLen = (int)((float)downloaded / ((Integer)RangeDownloader.connections.get(this.task.key)).intValue() * 100.0F);
            int newPercentage = progressLen - this.task.lastPercent;
            this.task.lastPercent = progressLen;

            // step the bar up one percent at a time
            for(int i = 0; i < newPercentage; ++i) {
                try {
                    // The 100 ms pause spreads the steps out. This runs on the download thread, so
                    // it also delays the next poll in FileDownloader.download.
                    Thread.sleep(100L);
                    // With progressLen 50 and 10 new, i = 0 gives 40 and the last step gives 49.
                    int percentage = progressLen - newPercentage + i;
                    // The last step sent is progressLen minus one, so a finished download would
                    // stop at 99; this lifts it to 100.
                    if (percentage == 99) {
                        percentage = 100;
                    }

                    Message message = new Message();
                    message.what = 1;
                    // obj and the KEY_PROGRESS value are what DownloadUiHelper.updateProgress
                    // reads back.
                    message.obj = this.task.key;
                    message.getData().putInt(Constants.KEY_PROGRESS, percentage);
                    UiState.uiHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
