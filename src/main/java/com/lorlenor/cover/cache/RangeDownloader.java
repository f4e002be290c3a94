/*
 * Thread that writes one segment of a download into a shared file at the segment's offset. In mode
 * 1 it opens its own connection with a Range header for the unwritten part of its segment;
 * otherwise it reads the body of the connection FileDownloader already opened. It reports its
 * count to the owning FileDownloader as it goes. It is marked finished at end of stream or on
 * cancellation, and sets its count to -1 on error so the poll loop can restart it.
 */
package com.lorlenor.cover.cache;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.lorlenor.cover.util.Constants;

public class RangeDownloader extends Thread {
    private boolean finished = false;
    /**
     * Bytes of this segment written so far, starting from the saved count; -1 signals failure.
     */
    private int downloaded;
    private HttpURLConnection connection;
    private File file;
    private FileDownloader fileDownloader;
    /**
     * Maps a URL to its total content length. FileDownloader fills it and DownloadProgressListener
     * reads it; it holds no connections.
     */
    public static Map connections = new HashMap();
    private int index;
    private int mode;
    private int segmentSize;
    private URL url;

    public RangeDownloader(FileDownloader fileDownloader, URL url, File file, int segmentSize, int downloaded, int index, HttpURLConnection connection, int mode) {
        this.url = url;
        this.file = file;
        this.segmentSize = segmentSize;
        this.fileDownloader = fileDownloader;
        this.index = index;
        this.downloaded = downloaded;
        this.connection = connection;
        this.mode = mode;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void run() {
        // start stays 0 outside mode 1, so a thread reading the shared connection writes from the
        // start of the file.
        int start = 0;
        // A segment that is already full does nothing and never sets finished.
        if (this.downloaded < this.segmentSize) {
            try {
                InputStream input;
                if (this.mode == 1) {
                    // own connection that requests only this segment's byte range
                    HttpURLConnection rangeConnection = (HttpURLConnection)this.url.openConnection();
                    rangeConnection.setConnectTimeout(5000);
                    rangeConnection.setRequestMethod(Constants.REQUEST_METHOD);
                    rangeConnection.setRequestProperty(Constants.HEADER_ACCEPT, Constants.ACCEPT_TYPES);
                    rangeConnection.setRequestProperty(Constants.HEADER_ACCEPT_LANGUAGE, Constants.ACCEPT_LANGUAGE);
                    rangeConnection.setRequestProperty(Constants.HEADER_REFERER, this.url.toString());
                    rangeConnection.setRequestProperty(Constants.HEADER_CHARSET, Constants.CHARSET);
                    // Example: segmentSize 500,000, index 2 and 1,000 already written give start
                    // 501,000 and end 999,999.
                    start = this.segmentSize * (this.index - 1) + this.downloaded;
                    int end = this.segmentSize * this.index - 1;
                    rangeConnection.setRequestProperty(Constants.HEADER_RANGE, Constants.RANGE_UNIT + "=" + start + "-" + end);
                    rangeConnection.setRequestProperty(Constants.HEADER_USER_AGENT, Constants.USER_AGENT);
                    rangeConnection.setRequestProperty(Constants.HEADER_CONNECTION, Constants.CONNECTION_TYPE);
                    input = rangeConnection.getInputStream();
                } else {
                    input = this.connection.getInputStream();
                }

                byte[] buffer = new byte[15360];
                RandomAccessFile fileWriter = new RandomAccessFile(this.file, Constants.FILE_MODE_RW);
                fileWriter.seek(start);
                long lastSave = 0L;

                // Cancellation is checked between reads; a cancelled thread still closes its
                // streams and is marked finished.
                while(!this.fileDownloader.isCancelled()) {
                    int read = input.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        break;
                    }

                    fileWriter.write(buffer, 0, read);
                    this.downloaded += read;
                    long now = System.currentTimeMillis();
                    // persist the segment position at most every 800 ms
                    if (now - lastSave > 800L) {
                        lastSave = now;
                        // Restarts begin from segmentProgress, which this updates, so a restarted
                        // thread may fetch again up to about 800 ms of data, written at the same
                        // offsets.
                        this.fileDownloader.saveSegmentProgress(this.index, this.downloaded);
                    }

                    // Reports this segment's own count, not a total across segments.
                    this.fileDownloader.setDownloadedBytes(this.downloaded);
                }

                fileWriter.close();
                input.close();
                this.finished = true;
            } catch (Exception e) {
                // Any error, including a failed connect or an HTTP error status from
                // getInputStream, marks the segment failed for FileDownloader's poll loop.
                this.downloaded = -1;
            }
        }

    }
}
