// Stand-in for the app's server (test scope): answers the app's own host names on 127.0.0.1:80 (http) and
// :443 (https, certificate from stubs/server/server.p12) from in-memory data. See stubs/hosts for the names.
package com.melrimex.stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.Provider;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public final class StandInServer {
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName()); // held so the level sticks
    private static MockWebServer http, https;
    private static final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
    private static final java.util.concurrent.atomic.AtomicInteger cleartextApiCalls = new java.util.concurrent.atomic.AtomicInteger();

    private StandInServer() {}

    /** Starts both servers once per JVM (daemon threads); later calls do nothing. */
    public static synchronized void startOnce() {
        if (http != null) return;
        LOG.setLevel(Boolean.getBoolean("standin.log") ? Level.INFO : Level.WARNING);
        synchronized (Db.class) {
            Db.reset();
            AccountRoutes.register();
            SnsRoutes.register();
            PayRoutes.register();
            LiveRoutes.register();
        }
        try {
            InetAddress lo = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
            MockWebServer h = server();
            h.start(lo, 80);
            MockWebServer s = server();
            s.useHttps(ssl(), false);
            s.setProtocolNegotiationEnabled(false);
            s.start(lo, 443);
            http = h;
            https = s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start on 127.0.0.1:80/443", e);
        }
    }

    /** Forgets every user, token, post, order... and closes IM connections; the seed is made again. */
    public static void reset() {
        synchronized (Db.class) {
            Stomp.closeAll();
            Db.reset();
        }
    }

    /** The last SMS code sent to this phone (what the user would read on the phone), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (Db.class) {
            return Db.lastCode.get(phone);
        }
    }

    /** Publishes a release of the app, as its operator would; the update check reads the newest. */
    public static void publishVersion(String platform, int code, String name, String changeLog, boolean force) {
        synchronized (Db.class) {
            Db.add("version", Db.o("platform", platform, "versionCode", code, "versionName", name, "changeLog", changeLog,
                    "downloadUrl", "https://static.example/apk/" + name + ".apk", "forceUpdate", String.valueOf(force)));
        }
    }

    /** Copies of the stored rows of one table ("user", "feedback"...), as plain maps: what a test checks was saved. */
    public static java.util.List<java.util.Map<String, Object>> rows(String table) {
        synchronized (Db.class) {
            java.util.List<java.util.Map<String, Object>> out = new java.util.ArrayList<>();
            for (com.alibaba.fastjson.JSONObject o : Db.t(table)) out.add(new java.util.HashMap<>(o));
            return out;
        }
    }

    /** How many requests both servers have answered so far (the host waits until it stops moving). */
    public static int requestCount() {
        return requests.get();
    }

    /** How many calls to the API, IM and update hosts have come over plain http rather than TLS so far. */
    public static int cleartextApiCalls() {
        return cleartextApiCalls.get();
    }

    static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    private static MockWebServer server() {
        MockWebServer srv = new MockWebServer();
        // MockWebServer makes its worker pool just before it asks for the server socket: swap in daemon threads there.
        srv.setServerSocketFactory(new ServerSocketFactory() {
            @Override public ServerSocket createServerSocket() throws IOException {
                try {
                    Field f = MockWebServer.class.getDeclaredField("executor");
                    f.setAccessible(true);
                    ((ExecutorService) f.get(srv)).shutdown();
                    f.set(srv, Executors.newCachedThreadPool(daemon("stand-in-server")));
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // keep MockWebServer's own threads
                }
                return new ServerSocket();
            }
            @Override public ServerSocket createServerSocket(int port) throws IOException { return new ServerSocket(port); }
            @Override public ServerSocket createServerSocket(int port, int backlog) throws IOException {
                return new ServerSocket(port, backlog);
            }
            @Override public ServerSocket createServerSocket(int port, int backlog, InetAddress a) throws IOException {
                return new ServerSocket(port, backlog, a);
            }
        });
        srv.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest rr) throws InterruptedException {
                while (srv.takeRequest(0, TimeUnit.MILLISECONDS) != null) { /* keep no history */ }
                try {
                    return route(rr);
                } finally {
                    requests.incrementAndGet();
                }
            }
        });
        return srv;
    }

    private static MockResponse route(RecordedRequest rr) {
        String host = String.valueOf(rr.getHeader("Host")).toLowerCase();
        if (host.indexOf(':') > 0) host = host.substring(0, host.indexOf(':'));
        HttpUrl url = rr.getRequestUrl();
        String path = url == null ? "/" : url.encodedPath();
        if (host.equals("im.chat-service.example")) {
            if (!path.equals("/im/conn/websocket") || !"websocket".equalsIgnoreCase(rr.getHeader("Upgrade")))
                return Web.answer(404, 404, "not found", null);
            String uid;
            synchronized (Db.class) {
                String tk = url.queryParameter("token");
                uid = tk == null ? null : Db.tokens.get(tk);
            }
            if (uid == null) // refused upgrade: close the connection so the client does not reuse it
                return Web.answer(401, 401, "登录失效", null).setHeader("Connection", "close")
                        .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END);
            return new MockResponse().withWebSocketUpgrade(new Stomp(uid));
        }
        if (host.equals("static.example") || host.equals("emoji-cdn.example")) {
            String key = url == null ? "" : String.join("/", url.pathSegments());
            Object[] f;
            synchronized (Db.class) {
                f = Db.files.get(key);
            }
            if (!"GET".equals(rr.getMethod()) || f == null || (host.startsWith("emoji") && !key.startsWith("cdn/")))
                return new MockResponse().setResponseCode(404).setBody("not found");
            return new MockResponse().setHeader("Content-Type", f[0]).setBody(new Buffer().write((byte[]) f[1]));
        }
        if (Web.isApiHost(host) || host.equals("im.example") || host.equals("update.example") || host.equals("auth.example")) {
            if (rr.getHandshake() == null) cleartextApiCalls.incrementAndGet();
            return Web.handle(rr, host);
        }
        return Web.answer(404, 404, "unknown host " + host, null);
    }

    /** Key store: -Dstandin.keystore, else server.p12 next to the trust store, else ../stubs/server or stubs/server. */
    private static SSLSocketFactory ssl() throws Exception {
        String ts = System.getProperty("javax.net.ssl.trustStore");
        String[] tries = {System.getProperty("standin.keystore"),
                ts == null ? null : new File(new File(ts).getAbsoluteFile().getParentFile(), "server.p12").getPath(),
                "../stubs/server/server.p12", "stubs/server/server.p12"};
        File ks = null;
        for (String t : tries) if (t != null && new File(t).isFile()) { ks = new File(t); break; }
        if (ks == null) throw new IOException("server.p12 not found (set -Dstandin.keystore)");
        char[] pw = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        // Conscrypt when present (Robolectric puts it first among the providers, which breaks the JDK's own
        // server-side TLS set-up); the JDK's TLS otherwise.
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null));
        } catch (ReflectiveOperationException | LinkageError e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx.getSocketFactory();
    }
}
