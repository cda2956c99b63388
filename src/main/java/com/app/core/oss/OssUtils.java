package com.app.core.oss;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous uploads to the object storage set up by OssServer.initOSS: a PUT of the object to
 * bucket.host/path, signed with the access key (OSS header signature). Call off the main thread.
 */
public class OssUtils {

    /** Bucket the debug reports of MyOss.debugToOssFile go to. */
    public static final String DEBUG_BUCKET = "sample-debug";

    private static OkHttpClient client;

    /** Today as "yyyy-MM-dd", used as a path segment. */
    public static String getCurrentDateForFilename() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Uploads text (a CharSequence as is, anything else as JSON) as a text object at path in the
     * debug bucket. True when the server stored it.
     */
    public static boolean debugToOssFile(String path, Object text) {
        String content = text instanceof CharSequence ? text.toString() : JSON.toJSONString(text);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), content);
        return put(DEBUG_BUCKET, path, body, "text/plain; charset=utf-8");
    }

    /**
     * Uploads file as object unixPath of bucket. True on a 2xx answer, false on any other answer;
     * a network failure or a missing initOSS throws.
     */
    public static boolean uploadFileToBucket(String bucket, String unixPath, File file) {
        String type = "application/octet-stream";
        return put(bucket, unixPath, RequestBody.create(MediaType.parse(type), file), type);
    }

    private static boolean put(String bucket, String objectPath, RequestBody body, String contentType) {
        if (OssServer.endpoint == null) {
            throw new IllegalStateException("OssServer.initOSS has not been called");
        }
        String object = objectPath.startsWith("/") ? objectPath.substring(1) : objectPath;
        URI endpoint = URI.create(OssServer.endpoint);
        String scheme = endpoint.getScheme() == null ? "http" : endpoint.getScheme();
        String url = scheme + "://" + bucket + "." + endpoint.getHost() + "/" + object;

        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = gmt.format(new Date());
        String toSign = "PUT\n\n" + contentType + "\n" + date + "\n/" + bucket + "/" + object;

        Request request = new Request.Builder().url(url).put(body)
                .header("Date", date)
                .header("Content-Type", contentType)
                .header("Authorization", "OSS " + OssServer.accessKeyId + ":" + sign(toSign))
                .build();
        try (Response response = client().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            throw new RuntimeException("OSS upload failed: " + url, e);
        }
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OssServer.accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
