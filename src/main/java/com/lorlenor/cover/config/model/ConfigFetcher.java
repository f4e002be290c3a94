package com.lorlenor.cover.config.model;

import android.content.Context;
import android.os.Handler;

public class ConfigFetcher {
    Context context;
    Handler handler;
    ResultListener listener;
    boolean busy;

    public ConfigFetcher(Context context) {
        // new Handler() binds to the calling thread's Looper, so construct this on a thread that
        // has one. Results are posted there.
        this.handler = new Handler();
        this.busy = false;
        this.listener = null;
        this.context = context;
    }

    /**
     * Each call starts its own thread, and busy is not consulted here.
     */
    public void fetch(CoverRecord record) {
        FetchTask thread = new FetchTask(this, record);
        thread.start();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public boolean isBusy() {
        return busy;
    }
}
