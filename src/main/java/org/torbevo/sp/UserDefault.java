package org.torbevo.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.JsonUtils;

/**
 * Small persistent settings in SharedPreferences; objects are kept as JSON.
 */
public class UserDefault {

    private static UserDefault instance;

    private final SharedPreferences sp;

    private UserDefault() {
        sp = AppCore.app().getSharedPreferences("user_default", Context.MODE_PRIVATE);
    }

    public static synchronized UserDefault getInstance() {
        if (instance == null) instance = new UserDefault();
        return instance;
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** Stores value as JSON (null removes the key). */
    public static void putObject(String key, Object value) {
        SharedPreferences.Editor e = getInstance().sp.edit();
        if (value == null) e.remove(key);
        else e.putString(key, JsonUtils.toJson(value));
        e.apply();
    }

    /** A list stored with putObject, or null when there is none. */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = getInstance().sp.getString(key, null);
        return json == null ? null : JsonUtils.parseList(json, clazz);
    }
}
