/*
 * Parses the whole response text, picks out its "data" member and converts it with one shared Gson
 * into either a single object or a list, returning null on any failure.
 */
package com.alvolix.ttt.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器返回的完整数据 {"code","msg","data"} 中解析 data
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * data 为对象，解析失败返回null
     */
    public static <T> T getObjectData(String json, Class<T> clazz) {
        try {
            return gson.fromJson(getData(json), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * data 为数组，解析失败返回null
     */
    public static <T> List<T> getListData(String json, Class<T> clazz) {
        try {
            List<T> list = new ArrayList<>();
            // Each element is converted on its own with clazz so the list holds real T objects;
            // giving Gson only List.class would yield untyped maps.
            for (JsonElement element : getData(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonElement getData(String json) {
        // A missing "data" key gives null here: getObjectData then returns null, and getListData
        // fails on getAsJsonArray and returns null from its catch.
        return new JsonParser().parse(json).getAsJsonObject().get("data");
    }
}
