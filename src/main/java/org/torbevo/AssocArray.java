package org.torbevo;

import java.util.LinkedHashMap;

/**
 * Ordered key/value map built fluently, e.g. request bodies and starter configs.
 * Being a Map, JsonUtils writes it as a JSON object.
 */
public class AssocArray extends LinkedHashMap<String, Object> {

    public static AssocArray array() {
        return new AssocArray();
    }

    public AssocArray add(String key, Object value) {
        put(key, value);
        return this;
    }
}
