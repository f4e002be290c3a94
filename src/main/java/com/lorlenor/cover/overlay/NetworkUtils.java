package com.lorlenor.cover.overlay;

import android.content.Context;

public class NetworkUtils {

    /**
     * The platform's HTTP user agent, null where it has none.
     */
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }
}
