package com.lorlenor.cover.config.model;

import android.content.Context;
import android.net.Uri;

import com.lorlenor.cover.config.util.Constants;
import com.lorlenor.cover.core.ServerClient;

/**
 * Sends the device snapshot to the server.
 */
public class ServerApi {

    private static ServerApi instance;
    private final Context context;

    private ServerApi(Context context) {
        this.context = context;
    }

    public static synchronized ServerApi getInstance(Context context) {
        if (instance == null) {
            instance = new ServerApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The server's reply, null when the request fails.
     */
    public String getInfo(String info) {
        return ServerClient.fetch(context, Constants.REPORT_URL + "?d=" + Uri.encode(info));
    }
}
