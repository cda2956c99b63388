package org.torbevo.http;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.LinkedHashMap;
import java.util.Map;

import org.torbevo.http.callback.BaseHttpCallback;

/**
 * A request, built fluently: method, url (with {name} placeholders filled from path values),
 * query strings, headers, and a body of form params, files (multipart) or a string entity.
 */
public class AyoRequest {

    public String method = "GET";
    public String url;
    /** Form fields; with files they go as multipart parts, with GET into the query. */
    public Map<String, String> params = new LinkedHashMap<>();
    /** Multipart files: field name to local path. */
    public Map<String, String> files = new LinkedHashMap<>();
    public Map<String, String> headers = new LinkedHashMap<>();
    public Map<String, String> queryStrings = new LinkedHashMap<>();
    /** Values for the {name} placeholders of url. */
    public Map<String, String> paths = new LinkedHashMap<>();
    /** Raw body; sent as JSON unless a content-type header says otherwise. */
    public String stringEntity;

    @JSONField(serialize = false)
    public BaseHttpCallback<String> callback;

    public static AyoRequest request() {
        return new AyoRequest();
    }

    public AyoRequest actionGet() {
        method = "GET";
        return this;
    }

    public AyoRequest actionPost() {
        method = "POST";
        return this;
    }

    public AyoRequest actionPut() {
        method = "PUT";
        return this;
    }

    public AyoRequest actionDelete() {
        method = "DELETE";
        return this;
    }

    public AyoRequest url(String url) {
        this.url = url;
        return this;
    }

    public AyoRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public AyoRequest param(String name, String value) {
        params.put(name, value);
        return this;
    }

    public AyoRequest paramFile(String name, String path) {
        files.put(name, path);
        return this;
    }

    public AyoRequest queryString(String name, String value) {
        queryStrings.put(name, value);
        return this;
    }

    public AyoRequest path(String name, String value) {
        paths.put(name, value);
        return this;
    }

    public AyoRequest stringEntity(String entity) {
        stringEntity = entity;
        return this;
    }

    public AyoRequest callback(BaseHttpCallback<String> callback) {
        this.callback = callback;
        return this;
    }
}
