/*
 * Runs one segmented HTTP download into a temporary file and handles what follows. The constructor
 * opens a first connection, learns the total length, loads saved per-segment counts from TaskStore
 * and computes the segment size. download then starts a RangeDownloader per unfinished segment,
 * polls them each second, restarts failed ones and reports progress, while segment threads call
 * setDownloadedBytes and saveSegmentProgress on shared state. When the count equals the total
 * length, the file is renamed and checked as an APK. A valid APK gets an install notification; an
 * invalid one is deleted and retried.
 */
package com.lorlenor.cover.cache;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.lorlenor.cover.core.NetworkUtils;
import com.lorlenor.cover.core.UpdateManager;
import com.lorlenor.cover.ui.UiState;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;
import com.lorlenor.cover.util.InstalledApps;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
    private String callbackTag;
    private String extra;
    private Context context;
    private String url;
    private String fileName;
    private File tempFile;
    private int mode;
    private RangeDownloader[] segments;
    /**
     * Maps segment index (from 1) to the bytes written in that segment. It is concurrent because
     * segment threads and the poll loop both use it.
     */
    private Map segmentProgress;
    /**
     * Each segment thread overwrites this with its own count, so it holds the count last reported
     * by any segment, not a sum.
     */
    private int downloadedBytes;
    private int totalLength;
    private int segmentSize;
    private boolean cancelled;
    /**
     * Shared across instances: counts completion checks per URL and is used to give up after a
     * second failed APK check.
     */
    private static Map retryCounts = new HashMap();
    /**
     * A restart budget for the whole download, not per segment.
     */
    private int retries;
    private HttpURLConnection connection;
    private int sourceType;

    public FileDownloader(Context context, String url, File dir, int numSegments, int mode, String extra, int sourceType, String callbackTag) {
        this.downloadedBytes = 0;
        this.totalLength = 0;
        this.segmentProgress = new ConcurrentHashMap();
        this.retries = 3;
        this.connection = null;

        try {
            this.sourceType = sourceType;
            this.callbackTag = callbackTag;
            this.extra = extra;
            this.context = context;
            this.url = url;
            this.mode = mode;
            TaskStore.setContext(context);
            URL requestUrl = new URL(url);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            this.segments = new RangeDownloader[numSegments];
            // When AppUtils reports a proxy is needed, the request goes through an HTTP proxy on
            // port 80; the special APN replaces it with its own proxy host.
            if (AppUtils.needsProxy(context)) {
                this.connection = (HttpURLConnection)requestUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Constants.PROXY_HOST, 80)));
                if (Constants.SPECIAL_APN.equals(AppUtils.getApnName(context))) {
                    this.connection = (HttpURLConnection)requestUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Constants.SPECIAL_APN_PROXY_HOST, 80)));
                }
            } else {
                this.connection = (HttpURLConnection)requestUrl.openConnection();
            }

            this.connection.setConnectTimeout(5000);
            this.connection.setRequestMethod(Constants.REQUEST_METHOD);
            this.connection.setRequestProperty(Constants.HEADER_ACCEPT, Constants.ACCEPT_TYPES);
            this.connection.setRequestProperty(Constants.HEADER_ACCEPT_LANGUAGE, Constants.ACCEPT_LANGUAGE);
            this.connection.setRequestProperty(Constants.HEADER_REFERER, requestUrl.toString());
            this.connection.setRequestProperty(Constants.HEADER_CHARSET, Constants.CHARSET);
            this.connection.setRequestProperty(Constants.HEADER_USER_AGENT, Constants.USER_AGENT);
            this.connection.setRequestProperty(Constants.HEADER_CONNECTION, Constants.CONNECTION_TYPE);
            // Segment threads started in mode 10 read the body from this same connection instead
            // of opening ranged ones.
            this.connection.connect();
            int responseCode = this.connection.getResponseCode();
            // Only a 200 reply sets the length, file name and segment size. On any other code or
            // an exception, the sizes stay 0 and tempFile and fileName stay null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                this.totalLength = this.connection.getContentLength();
                // Publishes the total length under the URL for DownloadProgressListener's percent
                // calculation.
                RangeDownloader.connections.put(url, this.totalLength);
                // the trailing "s" marks the file as incomplete until it is renamed
                this.fileName = InstalledApps.getFileName(this.url) + "s";
                this.tempFile = new File(dir, this.fileName);
                // Restores per-segment counts saved under this URL, so a download can resume.
                Map saved = TaskStore.queryIdMap(url);
                if (saved.size() > 0) {
                    for (Map.Entry entry : (Set<Map.Entry>) saved.entrySet()) {
                        this.segmentProgress.put(entry.getKey(), entry.getValue());
                    }
                }

                // Resumed bytes are summed only when a count exists for every segment, looked up
                // under keys 1..n.
                if (this.segmentProgress.size() == this.segments.length) {
                    for(int i = 0; i < this.segments.length; ++i) {
                        this.downloadedBytes += (Integer)this.segmentProgress.get(i + 1);
                    }
                }

                // Ceiling division: 1,000,001 bytes in 2 segments gives 500,001 per segment, so
                // the segments together cover at least the whole length.
                if (this.totalLength % this.segments.length == 0) {
                    this.segmentSize = this.totalLength / this.segments.length;
                } else {
                    this.segmentSize = this.totalLength / this.segments.length + 1;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Called only from download, once the byte count equals the total length.
     */
    private void onDownloadComplete() {
        try {
            TaskStore.updateField(this.extra, this.context, Constants.TABLE_DOWNLOADS);
            // The temp file loses its trailing marker before the APK check reads the final name.
            File file = this.renameTempFile();
            Thread.sleep(100L);
            // In mode 1 (task type 1), the UI handler gets what 3 with the URL.
            if (this.mode == 1) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = this.url;
                UiState.uiHandler.sendMessage(message);
            }

            Thread.sleep(500L);
            // The first completion of a URL starts its count at 1.
            if (retryCounts.get(this.url) == null) {
                retryCounts.put(this.url, 1);
            }

            // Checks the renamed file; dropping the last character of fileName gives the same name
            // renameTempFile used.
            if (AppUtils.isApkValid(this.context, AppUtils.getDownloadPath(this.sourceType) + "/" + this.fileName.substring(0, this.fileName.length() - 1))) {
                UpdateManager.getInstance().reportStatus(this.context, this.sourceType, 2);
                if (this.callbackTag != null) {
                    // With a tag, the record is also written to the finished table "f".
                    TaskStore.insertEntries(this.url, this.extra, this.segmentProgress, this.sourceType, this.callbackTag, "f");
                }

                Intent installIntent = AppUtils.getInstallIntent(this.context, file, true);
                // FLAG_NO_CLEAR keeps the notification from being removed by clear-all, and its
                // intent installs the file.
                NetworkUtils.showNotification(this.context, android.R.drawable.stat_sys_download_done, Constants.NOTIFY_DOWNLOAD_DONE, this.sourceType, Notification.FLAG_NO_CLEAR, installIntent, this.callbackTag, Notification.DEFAULT_ALL);
            } else {
                Thread.sleep(3000L);
                // Example: the first failed check raises the count from 1 to 2, so one retry runs.
                // A second failure makes it 3, which resets the count to 1 and deletes the file.
                int attempts = (Integer)retryCounts.get(this.url) + 1;
                retryCounts.put(this.url, attempts);
                if (attempts <= 2) {
                    this.retryDownload();
                } else {
                    retryCounts.put(this.url, 1);
                    AppUtils.deleteDownloadedFile(this.fileName.substring(0, this.fileName.length() - 1), this.context, this.sourceType);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds both names under the download path for sourceType: the source with the trailing
     * marker and the target without. The target is returned whatever renameTo returns.
     */
    private File renameTempFile() {
        File target = new File(AppUtils.getDownloadPath(this.sourceType) + "/" + this.fileName.subSequence(0, this.fileName.length() - 1));
        File source = new File(AppUtils.getDownloadPath(this.sourceType) + "/" + this.fileName.subSequence(0, this.fileName.length()));
        source.renameTo(target);
        return target;
    }

    /**
     * Deletes the bad file, waits, then restarts. In mode 1, the UI handler gets what 4 with URL,
     * title, sourceType and tag as a string array; otherwise a type 2 DownloadTask starts
     * directly.
     */
    private void retryDownload() {
        try {
            AppUtils.deleteDownloadedFile(this.fileName.substring(0, this.fileName.length() - 1), this.context, this.sourceType);
            String[] args = new String[]{this.url, this.extra, String.valueOf(this.sourceType), this.callbackTag};
            Thread.sleep(2000L);
            if (this.mode == 1) {
                Message message = Message.obtain();
                message.what = 4;
                message.obj = args;
                UiState.uiHandler.sendMessage(message);
            } else {
                DownloadUiHelper.startDownloadTask(this.url, this.context, 2, this.extra, this.sourceType, this.callbackTag);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns the last byte count seen; any exception ends the method quietly with that value.
     */
    public int download(ProgressListener listener) {
        try {
            URL requestUrl = new URL(this.url);
            int connectionMode;
            int i;
            // Saved counts that do not cover every segment are discarded, and all segments start
            // from 0 in mode 10, which reads the constructor's connection. A full set resumes in
            // mode 1, where each thread opens its own ranged request.
            if (this.segmentProgress.size() != this.segments.length) {
                this.segmentProgress.clear();

                for(i = 0; i < this.segments.length; ++i) {
                    this.segmentProgress.put(i + 1, 0);
                }

                this.downloadedBytes = 0;
                connectionMode = 10;
            } else {
                connectionMode = 1;
            }

            for(i = 0; i < this.segments.length; ++i) {
                // A segment that is already full, or any segment once downloadedBytes reaches the
                // total, gets no thread and a null slot.
                if ((Integer)this.segmentProgress.get(i + 1) < this.segmentSize && this.downloadedBytes < this.totalLength) {
                    this.segments[i] = new RangeDownloader(this, requestUrl, this.tempFile, this.segmentSize, (Integer)this.segmentProgress.get(i + 1), i + 1, this.connection, connectionMode);
                    this.segments[i].setPriority(7);
                    this.segments[i].start();
                } else {
                    this.segments[i] = null;
                }
            }

            // The counts are recorded in the downloads table before polling starts;
            // saveSegmentProgress keeps them updated.
            TaskStore.updateField(this.extra, this.context, Constants.TABLE_DOWNLOADS);
            if (this.callbackTag != null) {
                TaskStore.insertEntries(this.url, this.extra, this.segmentProgress, this.sourceType, this.callbackTag, Constants.TABLE_DOWNLOADS);
            }

            boolean running = true;
            // Polls once a second until no segment is still running. A segment reporting -1 has
            // failed: it uses one retry and is restarted, and keeps the loop alive only while
            // retries stay non-negative. Starting from 3, the fourth failure brings it to -1.
            while (running) {
                Thread.sleep(1000L);
                running = false;

                // failed segments restart on their own ranged connection until the retries run out
                for(int j = 0; j < this.segments.length; ++j) {
                    RangeDownloader segment = this.segments[j];
                    if (segment != null && !segment.isFinished()) {
                        if (segment.getDownloaded() == -1L) {
                            --this.retries;
                            running |= this.retries >= 0;
                            // Restarts always use mode 1, so the thread requests its own range
                            // from the saved count.
                            RangeDownloader restarted = this.segments[j] = new RangeDownloader(this, requestUrl, this.tempFile, this.segmentSize, (Integer)this.segmentProgress.get(j + 1), j + 1, this.connection, 1);
                            restarted.setPriority(7);
                            restarted.start();
                        } else {
                            running = true;
                        }
                    }
                }

                if (listener != null) {
                    // Called on this thread, so the listener's pauses delay the next poll.
                    listener.onProgress(this.downloadedBytes);
                }
            }

            // Completion needs an exact match, so cancelled or short downloads skip it.
            if (this.downloadedBytes == this.totalLength) {
                this.onDownloadComplete();
            }
        } catch (Exception e) {
        }

        return this.downloadedBytes;
    }

    public void cancel() {
        // Only sets the flag; segment threads check it between reads and stop writing.
        this.cancelled = true;
    }

    protected synchronized void setDownloadedBytes(int bytes) {
        this.downloadedBytes = bytes;
    }

    /**
     * Stores the count in memory for restarts and persists it through TaskStore, keyed by URL and
     * segment index.
     */
    protected synchronized void saveSegmentProgress(int index, int downloaded) {
        this.segmentProgress.put(index, downloaded);
        TaskStore.updateStatus(this.url, index, downloaded);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
