package org.torbevo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

/**
 * JSON helpers over fastjson.
 */
public class JsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static String toJsonPretty(Object obj) {
        return JSON.toJSONString(obj, SerializerFeature.PrettyFormat);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parse2(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * Parses to fastjson's tree (JSONObject, JSONArray or a plain value). Text that is not
     * JSON comes back as the text itself, so logging a non-JSON body never throws.
     */
    public static Object parse(String json) {
        if (json == null) return null;
        try {
            return JSON.parse(json);
        } catch (Exception e) {
            return json;
        }
    }
}
