/*
 * Converts between JSON text and Java objects, both single objects and typed lists.
 */
package com.github.dralarel.support;

import java.util.List;

/**
 * JSON
 */
public interface JsonSupport {
    <T> T parse(String json, Class<T> clazz);
    String toJson(Object object);
    <T> List<T> parseList(String json, Class<T> clazz);
}
