package com.lorlenor.cover.core.util;

import android.util.Base64;

public class ParamEncoder {

    /**
     * The parameters as URL-safe Base64 of their UTF-8 bytes, for servers that take them so.
     */
    public static String encode(String params) {
        return Base64.encodeToString(params.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
