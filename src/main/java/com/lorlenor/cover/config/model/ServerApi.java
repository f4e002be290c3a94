package com.lorlenor.cover.config.model;

import android.content.Context;
import android.net.Uri;

import com.lorlenor.cover.config.util.Constants;
import com.lorlenor.cover.core.ServerClient;

/**
 * Sends the device snapshot to the server.
 */
public class ServerApi {

    private static ServerApi instance = new ServerApi();
    private Context context;

    /**
     * The one instance, bound to the context of the latest call.
     */
    public static synchronized ServerApi getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The server's reply, null when the request fails.
     */
    public String getInfo(String info) {
        return ServerClient.fetch(context, Constants.REPORT_URL + "?d=" + Uri.encode(info));
    }
}
