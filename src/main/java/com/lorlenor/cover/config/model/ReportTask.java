package com.lorlenor.cover.config.model;

import android.content.Context;

import com.lorlenor.cover.config.util.AppUtils;

/**
 * task for reporting
 *
 */
class ReportTask extends Thread {
    final ConfigLoader owner;
    final Context context;

    ReportTask(ConfigLoader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        // This thread was built without a Runnable, so super.run() does nothing. The result of
        // api.getInfo is ignored.
        super.run();
        ServerApi api = ServerApi.getInstance(context);
        String value = AppUtils.getInfo(context);
        api.getInfo(value);
    }
}
