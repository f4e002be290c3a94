package com.lorlenor.cover.config.model;

import android.content.Context;

public class ConfigLoader {

    /**
     * Returns at once, and the report runs on a new thread for each call.
     */
    public void start3(Context context) {
        ReportTask thread = new ReportTask(this, context);
        thread.start();
    }
}
