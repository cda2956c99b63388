/*
 * Feeds Fresco's image pipeline with encoded bytes fetched over OkHttp. Fresco creates a fetch
 * state per image, then calls fetch, which builds a GET, hooks cancellation of the image request
 * to the OkHttp call, and enqueues it. OkHttp's callbacks either hand the body stream to Fresco's
 * callback or send the error through fail. Three timestamps on the fetch state, set in fetch,
 * onResponse and onFetchCompletion, become the durations in getExtraMap.
 */
package org.torbevo.fresco;

import android.os.Looper;
import android.os.SystemClock;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco network fetcher over OkHttp: one GET per image (Fresco keeps its own caches, so OkHttp's
 * is skipped); cancelling the image request cancels the call.
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher.OkHttpNetworkFetchState> {

    /**
     * Timestamps from SystemClock.elapsedRealtime, in milliseconds; each is 0 until its step has
     * run.
     */
    public static class OkHttpNetworkFetchState extends FetchState {
        long submitTime;
        long responseTime;
        long fetchCompleteTime;

        public OkHttpNetworkFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }

    private final Call.Factory callFactory;
    /**
     * The dispatcher's own executor, used only to run call.cancel when cancellation is requested
     * on the main thread.
     */
    private final Executor cancellationExecutor;

    public OkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        this.callFactory = okHttpClient;
        this.cancellationExecutor = okHttpClient.dispatcher().executorService();
    }

    @Override
    public OkHttpNetworkFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new OkHttpNetworkFetchState(consumer, context);
    }

    @Override
    public void fetch(final OkHttpNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        fetchState.submitTime = SystemClock.elapsedRealtime();
        Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(fetchState.getUri().toString())
                .get()
                .build();
        final Call call = callFactory.newCall(request);
        // If cancellation is requested on the main thread, call.cancel is handed to the executor;
        // on any other thread it runs in place.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    call.cancel();
                } else {
                    cancellationExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            call.cancel();
                        }
                    });
                }
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                fetchState.responseTime = SystemClock.elapsedRealtime();
                ResponseBody body = response.body();
                try {
                    // A status outside 2xx or a missing body fails the fetch; the message carries
                    // the response's toString.
                    if (!response.isSuccessful() || body == null) {
                        fail(c, new IOException("Unexpected HTTP code " + response), callback);
                        return;
                    }
                    // contentLength is -1 when the server gives none; it is clamped to 0, so an
                    // unknown length reaches Fresco as 0.
                    long length = Math.max(0, body.contentLength());
                    callback.onResponse(body.byteStream(), (int) length);
                } catch (Exception e) {
                    fail(c, e, callback);
                } finally {
                    // The body is closed once callback.onResponse returns, so Fresco must read the
                    // stream inside that call.
                    if (body != null) body.close();
                }
            }

            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e, callback);
            }
        });
    }

    /**
     * After call.cancel OkHttp reports an IOException; checking isCanceled turns it into a
     * cancellation, so a cancelled image does not count as a failure.
     */
    private static void fail(Call call, Exception e, NetworkFetcher.Callback callback) {
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }

    @Override
    public void onFetchCompletion(OkHttpNetworkFetchState fetchState, int byteSize) {
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getExtraMap(OkHttpNetworkFetchState fetchState, int byteSize) {
        Map<String, String> map = new HashMap<>();
        // Example: submit 1000, response 1250, completion 1400 give queue_time 250, fetch_time
        // 150, total_time 400. If onFetchCompletion has not run, fetchCompleteTime is still 0 and
        // the last two come out negative.
        map.put("queue_time", Long.toString(fetchState.responseTime - fetchState.submitTime));
        map.put("fetch_time", Long.toString(fetchState.fetchCompleteTime - fetchState.responseTime));
        map.put("total_time", Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
        map.put("image_size", Integer.toString(byteSize));
        return map;
    }
}
