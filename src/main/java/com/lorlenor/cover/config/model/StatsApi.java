package com.lorlenor.cover.config.model;

import android.content.Context;
import android.net.Uri;

import com.lorlenor.cover.config.util.Constants;
import com.lorlenor.cover.core.ServerClient;

import java.util.HashMap;

/**
 * Asks the server for the ad records.
 */
public class StatsApi {

    private static StatsApi instance = new StatsApi();
    private Context context;

    /**
     * The one instance, bound to the context of the latest call.
     */
    public static synchronized StatsApi getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The reply's StatusInfo and AdInfo[], keyed by class name; null when the request fails.
     */
    public HashMap fetchRecords(String version, String key) {
        String json = ServerClient.fetch(context, Constants.RECORDS_URL + "?v=" + Uri.encode(version) + "&k=" + Uri.encode(key));
        if (json == null) {
            return null;
        }
        HashMap result = new HashMap();
        result.put(StatusInfo.class.getName(), ModelParser.parseObject(StatusInfo.class, json));
        result.put(AdInfo.class.getName(), ModelParser.parseArray(AdInfo.class, json));
        return result;
    }
}
