package org.torbevo.http.utils;

import java.util.Map;

class HttpHelper {
    /** One log line per entry: prefix + key = value. */
    static void printMap(String prefix, Map<String, ?> map) {
        if (map == null) return;
        for (Map.Entry<String, ?> e : map.entrySet()) {
            LogInner.debug(prefix + e.getKey() + " = " + e.getValue());
        }
    }
}
