package com.lorlenor.cover.model2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelParser {

    /**
     * The package names listed in an item-list reply; null when there are none or the reply is
     * not JSON.
     */
    public static String[] parseStringArray(String json) {
        try {
            JSONArray array = new JSONObject(json).getJSONArray("packages");
            String[] names = new String[array.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = array.getString(i);
            }
            return names;
        } catch (Exception e) {
            return null;
        }
    }
}
