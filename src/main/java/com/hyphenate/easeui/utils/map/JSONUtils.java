/*
 * Turns server replies given as JSON text into flat string maps: one map for an object, or a list
 * of maps for an array. Both public methods go through parse(), which absorbs null and malformed
 * text, and toMap(), which keeps only the top level and leaves nested values as JSON text for a
 * second call.
 */
package com.hyphenate.easeui.utils.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Flattens JSON text into string maps: strings and numbers become their text, a nested object or array
 * its JSON text (parsed again by the caller), JSON null becomes null. Text that is not of the
 * expected kind gives null.
 */
public class JSONUtils {

    public static Map<String, String> parseKeyAndValueToMap(String json) {
        JsonElement element = parse(json);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return toMap(element.getAsJsonObject());
    }

    /**
     * An empty array gives null, like an absent one.
     */
    public static ArrayList<Map<String, String>> parseKeyAndValueToMapList(String json) {
        JsonElement element = parse(json);
        if (element == null || !element.isJsonArray() || element.getAsJsonArray().size() == 0) {
            return null;
        }
        ArrayList<Map<String, String>> list = new ArrayList<>();
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            // Elements that are not objects are skipped, so [1,{"a":"b"}] gives one map, and an
            // array of only numbers gives an empty list rather than null.
            if (item.isJsonObject()) {
                list.add(toMap(item.getAsJsonObject()));
            }
        }
        return list;
    }

    private static JsonElement parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JsonParser().parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> toMap(JsonObject object) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                map.put(entry.getKey(), null);
            } else if (value.isJsonPrimitive()) {
                // getAsString turns numbers and booleans into text, so {"code":1} gives "1"; this
                // is why callers compare code with the string "1".
                map.put(entry.getKey(), value.getAsString());
            } else {
                map.put(entry.getKey(), value.toString());
            }
        }
        return map;
    }
}
