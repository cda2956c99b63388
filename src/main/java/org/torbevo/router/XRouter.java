/*
 * Maps route paths to Activity classes and starts the matching Activity from a URL string. Each
 * path is registered once; openPage parses the URL, ignores scheme and host, matches the path
 * exactly, copies query parameters into string extras and launches the Activity. UrlBuilder
 * assembles such URLs from scheme, host, path segments, placeholders and encoded query values.
 */
package org.torbevo.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XRouter {
    /**
     * Created eagerly when the class loads; getDefault always returns this instance.
     */
    private final static XRouter I = new XRouter();

    private Map<String, Class<? extends Activity>> routerMap = new HashMap<>();

    private XRouter(){

    }

    public static XRouter getDefault(){
        return I;
    }

    /**
     * Re-registering a path with the same class just rewrites the entry; a different class for a
     * taken path throws, so "/a" to A followed by "/a" to B fails.
     */
    public void register(String uri, Class<? extends Activity> clazz){
        RouterItem curItem = findByPath(uri);
        if(curItem != null && curItem.clazz != clazz){
            throw new RuntimeException("repeat uri: " + uri + " == " + curItem.path + " for " + curItem.clazz.getName());
        }
        routerMap.put(uri, clazz);
    }

    /**
     * Scans the keys with equals, giving the same match as a direct map lookup; returns a new
     * RouterItem each time, or null when the path is unmapped.
     */
    private RouterItem findByPath(String uri){
        Set<String> keys = routerMap.keySet();
        for(String key : keys){
            if(key.equals(uri)){
                RouterItem item = new RouterItem();
                item.path = key;
                item.clazz = routerMap.get(key);
                return item;
            }
        }
        return null;
    }


    public boolean openPage(Context context, String url){
        Uri uri = Uri.parse(url);
        Map<String, Object> args = new HashMap<>();

        // Every value stored here is a String, so moveArgs always takes its String branch for
        // URL-opened pages.
        Set<String> queryParamNames = uri.getQueryParameterNames();
        for(String name : queryParamNames){
            String value = uri.getQueryParameter(name);
            try {
                // If decoding throws, for example on a malformed percent sequence, the value from
                // Uri is kept as is.
                String decodedValue = URLDecoder.decode(value, "utf-8");
                args.put(name, decodedValue);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                args.put(name, value);
            }
        }

        return openPage(context, uri.getPath(), args);
    }

    public static final class UrlBuilder{
        String url = "";

        public static UrlBuilder create(String scheme, String host){
            UrlBuilder b = new UrlBuilder();
            b.url = scheme + "://" + host;
            if(!b.url.endsWith("/")){
                b.url += "/";
            }
            return b;
        }

        public UrlBuilder path(String path) {
            // The url always ends with "/" here, so a leading slash is dropped to avoid a doubled
            // one.
            if(path.startsWith("/")) path = path.substring(1);
            url += path;
            if(!url.endsWith("/")){
                url += "/";
            }
            return this;
        }

        public UrlBuilder pathParam(String name, String value) {
            // Replaces every occurrence of "{name}"; if the placeholder is absent, the url is
            // unchanged.
            url = url.replace("{" + name + "}", value);
            return this;
        }
        public UrlBuilder queryParam(String key, String value) {
            // The first query parameter gets "?" and later ones "&"; only the value is
            // URL-encoded, while the key is appended as given.
            if(url.contains("?")){
                url += "&";
            }
            else{
                url += "?";
            }
            try {
                url += (key + "=" + URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                url += (key + "=" + value);
            }
            return this;
        }

        public String getUrl() {
            return url;
        }
    }

    private boolean openPage(Context context, String uri, Map<String, Object> args){
        RouterItem item = findByPath(uri);
        if(item == null){
            return false;
        }
        Intent intent = new Intent(context, item.clazz);
        moveArgs(args, intent);

        // Starting an Activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static void moveArgs(Map<String, Object> args, Intent intent){
        Iterator<String> keys = args.keySet().iterator();
        while(keys.hasNext()){
            String key = keys.next();
            Object value = args.get(key);
            // Null values are skipped; each supported boxed type is unboxed into the matching
            // putExtra overload, and any other type throws a RuntimeException naming its class.
            if(value == null)
                continue;
            if (value instanceof Integer) {
               intent.putExtra(key, (Integer) value);
            }
            else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            }
            else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            }
            else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            }
            else if (value instanceof Byte) {
                intent.putExtra(key, (Byte) value);
            }
            else if (value instanceof Short) {
                intent.putExtra(key, (Short) value);
            }
            else if (value instanceof Character) {
                intent.putExtra(key, (Character) value);
            }
            else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            }
            else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            }
            else{
                throw new RuntimeException("不支持的value类型；" + value.getClass().getSimpleName());
            }
        }
    }
}
