/*
 * Carries out AyoRequests over OkHttp. build turns an AyoRequest into an OkHttp Request, client
 * returns a cached OkHttpClient for the emitter's timeouts and the current user proxy, and read
 * turns a response into an AyoResponse. fire enqueues the call and posts the outcome to the
 * request's callback on the main thread through deliver; fireSync and download run on the calling
 * thread and return the outcome. Failures become FailInfo: the HTTP status for a non-2xx answer,
 * -1 for exceptions during a call, -2 when fire cannot build the request.
 */
package org.torbevo.http.impl;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

import org.torbevo.AppCore;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.HttpEmitter;
import org.torbevo.http.HttpUserProxy;
import org.torbevo.http.HttpWorker;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.http.callback.ProgressResponseListener;
import org.torbevo.http.impl.log.HttpLoggingInterceptor;
import org.torbevo.http.utils.HttpPrinter;

/**
 * HttpWorker over OkHttp 3. Clients share one dispatcher and connection pool; one client is
 * built per set of timeouts and user proxy.
 */
public class OkHttp3Worker implements HttpWorker {

    private static final String TAG = "AyoHttp";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttp3Worker instance = new OkHttp3Worker();

    /**
     * Shared by every client built here, so connections are reused across timeout sets and
     * cancelAll sees calls from all clients.
     */
    private final Dispatcher dispatcher = new Dispatcher();
    private final ConnectionPool pool = new ConnectionPool();
    /**
     * Keyed by "connect/write/read/proxy identity", e.g. "10000/10000/10000/0" with no proxy;
     * entries are added per new combination and never removed.
     */
    private final Map<String, OkHttpClient> clients = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OkHttp3Worker getDefault() {
        return instance;
    }

    @Override
    public void fire(HttpEmitter emitter, final AyoRequest request) {
        Request req;
        try {
            // build throws for a malformed URL (HttpUrl.get); fire reports that as code -2, still
            // posted on the main thread, rather than throwing to the caller.
            req = build(request);
        } catch (RuntimeException e) {
            deliver(request, failure(-2, e));
            return;
        }
        client(emitter).newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through cancelAll ends here or below with no callback at all.
                if (!call.isCanceled()) deliver(request, failure(-1, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                AyoResponse r;
                try {
                    // The body is read in full on OkHttp's thread, so the callback gets finished
                    // text.
                    r = read(response);
                } catch (IOException e) {
                    r = failure(-1, e);
                }
                if (!call.isCanceled()) deliver(request, r);
            }
        });
    }

    @Override
    public AyoResponse fireSync(HttpEmitter emitter, AyoRequest request) {
        try {
            // Unlike fire, a failure in build lands here as code -1.
            return read(client(emitter).newCall(build(request)).execute());
        } catch (IOException | RuntimeException e) {
            return failure(-1, e);
        }
    }

    @Override
    public AyoResponse download(HttpEmitter emitter, String url, File target, ProgressResponseListener listener) {
        Request.Builder b = new Request.Builder().url(url);
        // download does not go through build: only the proxy's hook shapes this plain GET.
        HttpUserProxy proxy = AppCore.getDefault().getHttpUserProxy();
        if (proxy != null) proxy.handleCommonHeaderAndParameters(b);
        try (Response response = client(emitter).newCall(b.build()).execute()) {
            // A status outside 2xx is read as text and returned as FailInfo with that status; no
            // file is written.
            if (!response.isSuccessful()) return read(response);
            ResponseBody body = response.body();
            long total = body.contentLength();
            long done = 0;
            File dir = target.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                // Each chunk is at most 8192 bytes: reads of 8192, 8192 and 3616 report 8192,
                // 16384, 20000 with done false, then 20000 again with done true. total stays -1
                // when the length is unknown.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onResponseProgress(done, total, false);
                }
            }
            // The final call comes after the file is closed. A failure midway returns -1 and
            // leaves the bytes written so far in target.
            if (listener != null) listener.onResponseProgress(done, total, true);
            return new AyoResponse(target.getAbsolutePath(), null);
        } catch (IOException | RuntimeException e) {
            return failure(-1, e);
        }
    }

    @Override
    public void cancelAll(String tag) {
        if (tag == null) return;
        // Matches the request's tag against tag; build sets none, so a matching tag comes from the
        // user proxy, which receives the Request.Builder.
        for (Call c : dispatcher.queuedCalls()) if (tag.equals(c.request().tag())) c.cancel();
        for (Call c : dispatcher.runningCalls()) if (tag.equals(c.request().tag())) c.cancel();
    }

    /**
     * synchronized guards the plain HashMap across concurrent callers.
     */
    private synchronized OkHttpClient client(HttpEmitter e) {
        HttpUserProxy proxy = AppCore.getDefault().getHttpUserProxy();
        // The proxy's identity is part of the key, so after the proxy is replaced a new client is
        // built and handleOkHttpBuilder runs on it.
        String key = e.getConnectionTimeout() + "/" + e.getWriteTimeout() + "/" + e.getReadTimeout()
                + "/" + System.identityHashCode(proxy);
        OkHttpClient c = clients.get(key);
        if (c == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .dispatcher(dispatcher)
                    .connectionPool(pool)
                    .connectTimeout(e.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(e.getWriteTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(e.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            try {
                                return chain.proceed(chain.request());
                            } catch (IOException ioException) {
                                // A body that fails while written (its file gone) leaves an HTTP/1.1
                                // request half-sent, and OkHttp would pool the connection as it is:
                                // close it, so the next call does not go out as the rest of this one.
                                if (chain.connection().protocol() == Protocol.HTTP_1_1) chain.connection().socket().close();
                                // Rethrown, so the call still fails with the original exception.
                                throw ioException;
                            }
                        }
                    })
                    .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            HttpPrinter.print(TAG, message);
                        }
                    }));
            // The proxy's hook runs after the defaults are set, so it can change them or add
            // interceptors after these two.
            if (proxy != null) proxy.handleOkHttpBuilder(b);
            c = b.build();
            clients.put(key, c);
        }
        return c;
    }

    /** The OkHttp request for r: placeholders filled, query added, body chosen, proxy applied. */
    private Request build(AyoRequest r) {
        HttpPrinter.printRequest(TAG, r);
        String url = r.url;
        for (Map.Entry<String, String> p : r.paths.entrySet()) {
            // Each {name} becomes its value encoded as one path segment: the value goes through a
            // dummy URL's path and the leading slash is cut. Example: "a b/c" turns "/u/{id}" into
            // "/u/a%20b%2Fc"; null gives "".
            url = url.replace("{" + p.getKey() + "}", HttpUrl.parse("http://h/").newBuilder()
                    .addPathSegment(p.getValue() == null ? "" : p.getValue()).build().encodedPath().substring(1));
        }
        HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> q : r.queryStrings.entrySet()) ub.addQueryParameter(q.getKey(), q.getValue());

        String contentType = null;
        Request.Builder b = new Request.Builder();
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            // A content-type header is not sent as a header but kept as the body's media type;
            // headers with null values are dropped.
            if ("content-type".equalsIgnoreCase(h.getKey())) contentType = h.getValue();
            else if (h.getValue() != null) b.header(h.getKey(), h.getValue());
        }

        RequestBody body = null;
        // Body choice, first match wins: files give multipart with params as text parts and
        // stringEntity ignored; else stringEntity as contentType or JSON; else params as a form
        // body where the method allows a body, or as query parameters (GET).
        if (!r.files.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : r.params.entrySet()) mb.addFormDataPart(p.getKey(), str(p.getValue()));
            for (Map.Entry<String, String> f : r.files.entrySet()) {
                File file = new File(f.getValue());
                mb.addFormDataPart(f.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = mb.build();
        } else if (r.stringEntity != null) {
            MediaType type = contentType == null ? JSON : MediaType.parse(contentType);
            body = RequestBody.create(type, r.stringEntity);
        } else if (!r.params.isEmpty() && HttpMethod.permitsRequestBody(r.method)) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> p : r.params.entrySet()) fb.add(p.getKey(), str(p.getValue()));
            body = fb.build();
        } else if (!r.params.isEmpty()) {
            for (Map.Entry<String, String> p : r.params.entrySet()) ub.addQueryParameter(p.getKey(), p.getValue());
        }
        // OkHttp rejects POST, PUT and PATCH without a body; an empty one is supplied so a bare
        // actionPost() still builds.
        if (body == null && HttpMethod.requiresRequestBody(r.method)) {
            body = RequestBody.create(contentType == null ? JSON : MediaType.parse(contentType), "");
        }
        b.url(ub.build()).method(r.method, body);
        HttpUserProxy proxy = AppCore.getDefault().getHttpUserProxy();
        // Runs last, with URL, method and body already set, so the proxy's headers and changes
        // take precedence.
        if (proxy != null) proxy.handleCommonHeaderAndParameters(b);
        return b.build();
    }

    /** Body text; a status outside 2xx gives FailInfo(status, body or message). */
    private static AyoResponse read(Response response) throws IOException {
        try {
            // A missing body reads as ""; with a non-2xx status the reason is then e.g. "404 Not
            // Found".
            String text = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful()) return new AyoResponse(text, null);
            String reason = text.isEmpty() ? response.code() + " " + response.message() : text;
            return new AyoResponse(null, new FailInfo(response.code(), reason));
        } finally {
            // Closes the response even when reading the body throws.
            response.close();
        }
    }

    private static AyoResponse failure(int code, Exception e) {
        // Falls back to toString when the exception has no message.
        FailInfo info = new FailInfo(code, e.getMessage() != null ? e.getMessage() : e.toString());
        info.e = e;
        return new AyoResponse(null, info);
    }

    private void deliver(final AyoRequest request, final AyoResponse r) {
        // Without a callback the outcome is dropped; otherwise onFinish runs on the main thread
        // with success meaning no FailInfo.
        if (request.callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                request.callback.onFinish(request, r.failInfo == null, r.failInfo, r.data);
            }
        });
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
