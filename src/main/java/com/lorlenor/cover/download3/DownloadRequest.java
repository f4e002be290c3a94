package com.lorlenor.cover.download3;

import android.content.Context;

import com.lorlenor.cover.net.ApacheHttpRequest;
import com.lorlenor.cover.net.RequestData;

import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Fetches an entry's file, going on from the bytes it already has, and keeps its row in step.
 */
public class DownloadRequest extends ApacheHttpRequest {

    private final DownloadEntry entry;
    private boolean cancelled;

    DownloadRequest(Context context, DownloadEntry entry) {
        super(context, new RequestData(entry.getUrl()));
        this.entry = entry;
    }

    /**
     * Makes a stopped or failed request runnable again.
     */
    public void start() {
        cancelled = false;
        reset();
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean execute() {
        entry.setState(2);
        getRequest().addHeader("Range", "bytes=" + entry.getDownloadedBytes() + "-");
        if (!super.execute()) {
            entry.setState(5);
            update();
            return false;
        }
        try {
            String length = header("Content-Length");
            entry.onStarted(length == null ? 0 : Integer.parseInt(length), header("Content-Type"));
            update();
            entry.getFile().getParentFile().mkdirs();
            RandomAccessFile out = new RandomAccessFile(entry.getFile(), "rw");
            InputStream in = getContent();
            out.seek(entry.getDownloadedBytes());
            byte[] buffer = new byte[8192];
            int downloaded = entry.getDownloadedBytes();
            for (int n; !cancelled && (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
                downloaded += n;
                entry.onProgress(downloaded);
            }
            out.close();
            in.close();
            entry.setState(cancelled ? 5 : 4);
        } catch (Exception e) {
            entry.setState(5);
        }
        update();
        return entry.getState() == 4;
    }

    /**
     * The response header of that name, in any case.
     */
    private String header(String name) {
        for (Object key : getResponseHeaders().keySet()) {
            if (name.equalsIgnoreCase((String) key)) {
                return (String) getResponseHeaders().get(key);
            }
        }
        return null;
    }

    private void update() {
        DownloadManager manager = DownloadManager.getInstance();
        if (manager != null) {
            manager.update(entry);
        }
    }
}
