package com.lorlenor.cover.model;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * t must implement JsonEntity and have an accessible no-argument constructor. Otherwise
 * newInstance fails and the result is null.
 */
public class JsonModelParser {
    // Returns null when the input is too short, cannot be parsed or lacks the entity's key.
    public static JsonEntity parseObject(Class t, String jsonstr) {
        JsonEntity o = null;
        try {
            // Two characters is the shortest object text, "{}".
            if (jsonstr != null && jsonstr.length() >= 2) {
                JSONObject json = new JSONObject(jsonstr);
                o = (JsonEntity) t.newInstance();
                if (!json.isNull(o.getJsonKey())) {
                    o.fromJson(json.getJSONObject(o.getJsonKey()));
                } else {
                    o = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            o = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            o = null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            o = null;
        }
        return o;
    }

    /**
     * Returns null on short input, a parse failure or a missing key. An empty JSON array gives a
     * zero-length array.
     */
    public static JsonEntity[] parseArray(Class t, String jsonstr) {
        JsonEntity[] arr = null;

        try {
            if (jsonstr != null && jsonstr.length() >= 2) {
                JSONObject json = new JSONObject(jsonstr);
                // This instance only supplies the key name.
                JsonEntity jsonEntity = (JsonEntity) t.newInstance();
                if (!json.isNull(jsonEntity.getJsonKey())) {

                    JSONArray jsonArray = json.getJSONArray(jsonEntity.getJsonKey());
                    if (jsonArray != null) {
                        // The component type is t, so callers can cast the result to the concrete
                        // array type, such as IdRecord[].
                        arr = (JsonEntity[]) Array.newInstance(t, jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JsonEntity obj = (JsonEntity) t.newInstance();
                            // An element that is not an object throws, and the whole array is
                            // discarded.
                            obj.fromJson(jsonArray.getJSONObject(i));
                            arr[i] = obj;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            arr = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            arr = null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            arr = null;
        }
        return arr;
    }
}
