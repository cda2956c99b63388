// Stand-in server (test scope): tiny router, request parsing and the code/msg/status/data answer shape.
package com.melrimex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Web {
    /** A handled error: answered as {code, msg, status:false}; 401 also as HTTP 401. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    interface H { Object run(Req r); }

    static final class Req {
        String method, host, path, token;
        final Map<String, String> vars = new HashMap<>();
        final JSONObject p = new JSONObject();
        final Map<String, Object[]> files = new HashMap<>(); // name -> {filename, contentType, bytes}
        JSONObject user;

        String s(String k) {
            String v = vars.get(k);
            return v != null ? v : p.getString(k);
        }
        String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty() || "null".equals(v)) throw new Fail(400, "缺少参数：" + k);
            return v.trim();
        }
        String opt(String k) { // treats the "null" that ""+null sends as absent
            String v = s(k);
            return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
        }
        long l(String k) {
            String v = opt(k);
            try { return v == null ? 0 : (long) Double.parseDouble(v); }
            catch (NumberFormatException e) { throw new Fail(400, "参数格式错误：" + k); }
        }
        int i(String k, int d) { return opt(k) == null ? d : (int) l(k); }
        double d(String k) {
            String v = opt(k);
            try { return v == null ? 0 : Double.parseDouble(v); }
            catch (NumberFormatException e) { throw new Fail(400, "参数格式错误：" + k); }
        }
        boolean b(String k) { return "true".equalsIgnoreCase(s(k)); }
        JSONObject me() {
            if (user == null) throw new Fail(401, "登录失效");
            return user;
        }
        String uid() { return me().getString("uid"); }

        /** pageNum/pageSize paging; base is the number of the first page (0 or 1), lower numbers mean the first. */
        <T> List<T> page(List<T> all, int base) {
            int size = Math.max(1, i("pageSize", 30));
            int from = Math.max(0, i("pageNum", base) - base) * size;
            if (from >= all.size()) return new ArrayList<>();
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private static final class Route {
        String host, method; String[] segs; boolean open; int vars; H h;
    }

    private static final List<Route> routes = new ArrayList<>();
    static final String API = "api"; // api.example and backend.example are one backend

    /** spec: "GET /path/{var}" (api hosts) or "GET im.example/path". The token is required. */
    static void auth(String spec, H h) { add(spec, false, h); }
    /** Like auth, but answers without a token too (the user is known when one is sent). */
    static void open(String spec, H h) { add(spec, true, h); }

    private static void add(String spec, boolean open, H h) {
        Route r = new Route();
        int sp = spec.indexOf(' ');
        r.method = spec.substring(0, sp);
        String rest = spec.substring(sp + 1);
        int sl = rest.indexOf('/');
        r.host = sl == 0 ? API : rest.substring(0, sl);
        r.segs = split(rest.substring(sl));
        for (String s : r.segs) if (s.startsWith("{")) r.vars++;
        r.open = open;
        r.h = h;
        routes.add(r);
        Collections.sort(routes, (a, b) -> a.vars - b.vars); // literal paths win
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    static boolean isApiHost(String host) {
        return host.equals("api.example") || host.equals("backend.example") || host.equals("localhost")
                || host.equals("127.0.0.1");
    }

    static MockResponse handle(RecordedRequest rr, String host) {
        Req r = new Req();
        r.method = rr.getMethod();
        r.host = host;
        HttpUrl url = rr.getRequestUrl();
        List<String> segs = url == null ? new ArrayList<>() : new ArrayList<>(url.pathSegments());
        segs.removeIf(String::isEmpty);
        r.path = "/" + String.join("/", segs);
        Route hit = null;
        for (Route rt : routes) {
            if (!rt.method.equals(r.method) || rt.segs.length != segs.size()) continue;
            if (!(rt.host.equals(API) ? isApiHost(host) : rt.host.equals(host))) continue;
            boolean ok = true;
            r.vars.clear();
            for (int i = 0; i < rt.segs.length && ok; i++) {
                String s = rt.segs[i];
                if (s.startsWith("{")) r.vars.put(s.substring(1, s.length() - 1), segs.get(i));
                else ok = s.equals(segs.get(i));
            }
            if (ok) { hit = rt; break; }
        }
        if (hit == null) return answer(404, 404, "接口不存在：" + r.method + " " + host + r.path, null);
        try {
            if (url != null) for (String n : url.queryParameterNames()) r.p.put(n, url.queryParameter(n));
            readBody(rr, r);
            String auth = rr.getHeader("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
            synchronized (Db.class) {
                r.user = Db.userByToken(r.token);
                if (r.user == null && !hit.open) throw new Fail(401, "登录失效");
                if (r.user != null) r.user.put("lastSeen", System.currentTimeMillis());
                return answer(200, 200, "操作成功", hit.h.run(r));
            }
        } catch (Fail f) {
            return answer(f.code == 401 ? 401 : 200, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            return answer(500, 500, "服务器错误：" + e, null);
        }
    }

    static MockResponse answer(int http, int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("status", code == 200);
        if (data != null) o.put("data", data);
        return new MockResponse().setResponseCode(http)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static void readBody(RecordedRequest rr, Req r) {
        if (rr.getBodySize() <= 0) return;
        byte[] body = rr.getBody().readByteArray();
        String ct = String.valueOf(rr.getHeader("Content-Type")).toLowerCase();
        if (ct.contains("multipart/")) {
            multipart(body, rr.getHeader("Content-Type"), r);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JSONObject o = JSON.parseObject(text);
            for (Map.Entry<String, Object> e : o.entrySet()) r.p.put(e.getKey(), e.getValue());
        } else if (!text.isEmpty()) {
            for (String kv : text.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.p.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
            }
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static void multipart(byte[] b, String ct, Req r) {
        String bnd = null;
        for (String part : ct.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) bnd = part.substring(9).replace("\"", "");
        }
        if (bnd == null) throw new Fail(400, "multipart 缺少 boundary");
        byte[] delim = ("--" + bnd).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0 || hEnd > next) break;
            String headers = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename"), type = "application/octet-stream";
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (file != null) r.files.put(name, new Object[]{file, type, content});
            else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
