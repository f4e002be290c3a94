package com.lorlenor.cover.config.model;

import java.util.HashMap;

import com.lorlenor.cover.config.util.AppUtils;

/**
 * Thread for fetching data
 *
 */
class FetchTask extends Thread {
    final ConfigFetcher owner;
    final CoverRecord record;

    FetchTask(ConfigFetcher owner, CoverRecord param) {
        this.owner = owner;
        this.record = param;
    }

    @Override
    public void run() {
        // busy covers the fetch plus the 200 ms pause after it.
        owner.busy = true;
        StatsApi api = StatsApi.getInstance(owner.context);
        String version = "" + record.versionCode;
        String key = AppUtils.getPendingKey(owner.context);
        // The result map is keyed by class name, holding a StatusInfo and an AdInfo[] entry.
        HashMap result = api.fetchRecords(version, key);
        // A null map also drops the pending key. Only a status code of 0 keeps it.
        if (result != null) {
            StatusInfo status = (StatusInfo) result.get(StatusInfo.class.getName());
            if (status != null) {
                // a non-zero status code or a missing status drops the pending key
                if (status.code != 0) {
                    AppUtils.removePendingKey(owner.context, key);
                }
            } else {
                AppUtils.removePendingKey(owner.context, key);
            }
            AdInfo[] ads = (AdInfo[]) result.get(AdInfo.class.getName());
            // No callback is posted when the ads entry is missing or no listener is set at this
            // moment.
            if (ads != null) {
                if (owner.listener != null) {
                    owner.handler.post(new CallbackTask(this, ads));
                }
            }
        } else {
            AppUtils.removePendingKey(owner.context, key);
        }
        try {
            // busy stays true for this extra 200 ms after results are posted.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.busy = false;
    }
}
