// Stand-in server (test scope): log-in, codes, profile, common lists, uploads, feedback, nearby, follows and blocks.
package com.melrimex.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.melrimex.stub.server.Db.*;
import static com.melrimex.stub.server.Web.auth;
import static com.melrimex.stub.server.Web.open;

/**
 * Registers the account routes on Web, each a method and path pattern with a lambda that reads and
 * writes the in-memory Db tables (user, follow, black, region, upload and others) and returns the
 * answer's data, or throws Web.Fail with a status and message. One-time codes pass from sendCode,
 * which keeps a six-digit code with a five-minute expiry under purpose:phone in codes and the
 * newest one per phone in lastCode, to useCode, which checks and then removes it, so a code works
 * once and only for the purpose it was sent for. The log-in routes end in login, which makes a
 * token with newToken and adds the profile view only when hasDetail holds. The nearby routes first
 * store the caller's position when asked, then pick from candidates, which applies the saved
 * filter or the default one from filter.
 */
final class AccountRoutes {
    private static final long YEAR = 365 * 86_400_000L; // the nearby filter's unit for ages
    private static final String[] OPEN_ID = {"wxid", "qqid", "sinaid"}; // login type 0 WeChat, 1 QQ, 2 Weibo

    static void register() {
        // ----- codes and log-in -----
        open("GET /auth/send/login/{phone}", r -> sendCode("login", phone(r.need("phone"))));
        auth("GET /auth/send/phone/{phone}", r -> {
            String p = phone(r.need("phone"));
            if (userByPhone(p) != null) throw new Web.Fail(400, "该手机号已被注册");
            return sendCode("phone", p);
        });
        auth("GET /auth/send/pwd", r -> sendCode("pwd", r.me().getString("phone")));
        open("POST /auth/login/code", r -> {
            String p = phone(r.need("phone"));
            useCode("login", p, r.need("code"));
            JSONObject u = userByPhone(p);
            if (u == null) u = add("user", o("phone", p));
            u.put("uid", u.getString("id"));
            if (r.opt("openId") != null) bind(u, r.i("type", 0), r.opt("openId"));
            return login(u);
        });
        open("POST /auth/login/pwd", r -> {
            JSONObject u = userByPhone(r.need("phone"));
            if (u == null || u.getString("pwd") == null || !u.getString("pwd").equals(hash(r.need("password"))))
                throw new Web.Fail(400, "账号或密码错误");
            return login(u);
        });
        open("POST /auth/login/other", r -> {
            int type = r.i("type", 0);
            String openId = r.need("openId");
            JSONObject u = first("user", x -> openId.equals(x.getString(openIdKey(type))));
            if (u == null) return o("register", "false");
            return login(u);
        });
        open("POST auth.example/oauth/token", r -> { // OAuth password grant (Httper.loginAccount)
            if (!"password".equals(r.s("grant_type"))) throw new Web.Fail(400, "unsupported_grant_type");
            JSONObject u = userByPhone(r.need("username"));
            if (u == null || u.getString("pwd") == null || !u.getString("pwd").equals(hash(r.need("password"))))
                throw new Web.Fail(400, "账号或密码错误");
            String tk = newToken(u);
            return o("access_token", tk, "token_type", "bearer", "refresh_token", tk, "expires_in", "2592000",
                    "scope", "all", "userType", r.s("userType"), "userId", u.getString("uid"),
                    "username", u.getString("phone"), "jti", rnd(16), "userInfo", hasDetail(u) ? view(u, u) : null);
        });
        auth("GET /auth/refreshToken", r -> r.token);
        auth("GET /auth/logout", r -> {
            tokens.remove(r.token);
            return null;
        });
        auth("PUT /auth/changePhone", r -> {
            String p = phone(r.need("newPhone"));
            useCode("phone", p, r.need("code"));
            if (userByPhone(p) != null) throw new Web.Fail(400, "该手机号已被注册");
            r.me().put("phone", p);
            return null;
        });
        auth("PUT /auth/changePwd", r -> {
            String pwd = r.need("newPassword");
            if (pwd.length() < 6) throw new Web.Fail(400, "密码至少6位");
            useCode("pwd", r.me().getString("phone"), r.need("code"));
            r.me().put("pwd", hash(pwd));
            return null;
        });
        auth("POST /auth/changeOther", r -> {
            bind(r.me(), r.i("type", 0), r.need("openId"));
            return null;
        });
        auth("GET /auth/info", r -> o("phone", r.me().getString("phone"), "wxid", r.me().getString("wxid"),
                "qqid", r.me().getString("qqid"), "sinaid", r.me().getString("sinaid")));
        auth("GET /auth/getVerifyToken", r -> {
            String tk = rnd(32);
            r.me().put("verifyToken", tk);
            return tk;
        });
        auth("GET /auth/nameAuth", r -> {
            if (r.me().getString("verifyToken") == null) throw new Web.Fail(400, "请先发起实名认证");
            r.me().put("nameAuth", true);
            return null;
        });

        // ----- profile -----
        auth("GET /user/info", r -> view(r.me(), r.me()));
        auth("PUT /user/info", r -> {
            JSONObject u = r.me();
            String nick = r.need("nickName");
            if (nick.length() > 20) throw new Web.Fail(400, "昵称过长");
            u.put("nickName", nick);
            for (String k : new String[]{"avatar", "signature"}) if (r.s(k) != null) u.put(k, r.s(k));
            for (String k : new String[]{"birthday", "industryId"}) if (r.s(k) != null) u.put(k, r.l(k));
            for (String k : new String[]{"sex", "provinceId", "cityId", "areaId", "height", "educationLevel", "marriagePeriod"})
                if (r.s(k) != null) u.put(k, r.i(k, 0));
            JSONObject ind = get("industry", u.get("industryId"));
            u.put("industry", ind == null ? null : ind.getString("name"));
            u.put("province", regionName(u.getLongValue("provinceId")));
            u.put("city", regionName(u.getLongValue("cityId")));
            u.put("area", regionName(u.getLongValue("areaId")));
            return null;
        });
        auth("PUT /user/info/backImg", r -> {
            r.me().put("backgroundImage", r.need("url"));
            return null;
        });
        auth("PUT /user/info/chatImg", r -> {
            r.me().put("chatImg", r.need("url"));
            return null;
        });
        auth("GET /user/info/other/{suid}", r -> view(mustUser(r.need("suid")), r.me()));
        auth("GET /user/info/{suid}", r -> {
            JSONObject u = mustUser(r.need("suid"));
            String uid = u.getString("uid");
            JSONObject v = view(u, r.me());
            List<JSONObject> photos = newestFirst(where("photo", p -> uid.equals(p.getString("uid"))));
            v.put("photos", SnsRoutes.photoViews(photos.subList(0, Math.min(9, photos.size()))));
            List<JSONObject> themes = new ArrayList<>();
            for (JSONObject f : where("themeFollow", f -> uid.equals(f.getString("uid"))))
                themes.add(SnsRoutes.topic(get("theme", f.get("themeId"))));
            v.put("themes", themes);
            List<JSONObject> posts = newestFirst(where("post", p -> uid.equals(p.getString("uid"))));
            List<JSONObject> pv = new ArrayList<>();
            for (JSONObject p : posts.subList(0, Math.min(3, posts.size()))) pv.add(SnsRoutes.postView(p, r.me()));
            v.put("posts", pv);
            v.put("gifts", PayRoutes.giftViews(PayRoutes.received(uid), true));
            JSONObject stat = followStat(uid);
            v.put("follow", stat);
            v.put("likeTotal", stat.get("likeTotal"));
            return v;
        });
        auth("GET /user/info/search", r -> filter(r.me()));
        auth("PUT /user/info/search", r -> {
            JSONObject f = filter(r.me());
            for (String k : f.keySet().toArray(new String[0])) if (r.s(k) != null) f.put(k, r.p.get(k));
            f.put("saved", true);
            r.me().put("filter", f);
            return null;
        });

        // ----- common lists, upload, feedback -----
        open("GET /live/flag", r -> config("liveEnable"));
        open("GET /common/findIndustry", r -> where("industry", x -> true));
        open("GET /common/findRegion/{pid}", r -> regions(r.l("pid")));
        auth("GET /common/backimg", r -> {
            String type = r.opt("type");
            return r.page(where("chatBg", x -> type == null || type.equals(x.getString("type"))), 1);
        });
        auth("POST /common/upload", r -> {
            Object[] f = r.files.get("file");
            if (f == null && !r.files.isEmpty()) f = r.files.values().iterator().next();
            if (f == null) throw new Web.Fail(400, "缺少文件");
            String name = (String) f[0];
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 && name.length() - dot <= 6 ? name.substring(dot).toLowerCase() : "";
            byte[] bytes = (byte[]) f[2];
            add("upload", o("uid", r.uid(), "name", name, "size", bytes.length));
            String type = java.net.URLConnection.guessContentTypeFromName(name);
            return putFile("upload/" + rnd(20) + ext, type != null ? type : (String) f[1], bytes);
        });
        auth("POST /common/feedback", r -> {
            add("feedback", o("uid", r.uid(), "content", r.need("content"), "imgsUrl", r.s("imgsUrl"), "type", r.i("type", 0)));
            return null;
        });
        auth("POST /student/v1/feedback", r -> {
            add("feedback", o("uid", r.uid(), "content", r.need("content"), "imgsUrl", r.s("imageUrls"),
                    "contact", r.s("concactWay"), "campusNo", r.s("campusNo")));
            return null;
        });
        auth("POST /common/report", r -> {
            String who = r.opt("reportedUid"), post = r.opt("postId");
            if (who == null && post == null) throw new Web.Fail(400, "缺少举报对象");
            add("report", o("uid", r.uid(), "reportedUid", who, "postId", post, "type", r.i("type", 0)));
            return null;
        });
        open("GET update.example/common/version/{platform}", r -> latestVersion(r.need("platform")));
        open("GET /api/v1/version/latest", r -> latestVersion("android"));
        auth("GET /teacher/v1/homework/check/prompt/random", r -> {
            List<JSONObject> l = where("prompt", x -> true);
            return l.isEmpty() ? "" : l.get(RND.nextInt(l.size())).getString("text");
        });
        auth("GET /teacher/v1/homework/check/bonus", r -> config("homeworkMaxBonus"));
        auth("POST /teacher/v1/homework/check", r -> {
            add("homeworkCheck", o("uid", r.uid(), "homeworkNo", r.need("homeworkNo"), "studentNo", r.s("studentNo"),
                    "classNo", r.s("classNo"), "needFix", r.b("needFix"), "score", r.i("score", 0),
                    "comment", r.s("comment"), "medias", r.p.getJSONArray("medias")));
            return null;
        });
        auth("PUT /teacher/v1/train/course/{code}", r -> {
            String code = r.need("code");
            JSONObject c = first("coursePlay", x -> code.equals(x.getString("code")));
            if (c == null) c = add("coursePlay", o("code", code, "plays", 0));
            c.put("plays", c.getIntValue("plays") + 1);
            return String.valueOf(c.getIntValue("plays"));
        });

        // ----- nearby -----
        auth("GET /user/nearby", r -> {
            position(r);
            List<JSONObject> c = candidates(r, r.opt("areaId"));
            if (c.isEmpty()) c = candidates(r, null);
            return c.isEmpty() ? null : nearbyView(c.get(RND.nextInt(c.size())));
        });
        auth("GET /user/nearby/list", r -> {
            position(r);
            List<JSONObject> c = candidates(r, null);
            JSONObject me = r.me();
            c.sort(Comparator.comparingDouble(u -> dist(me, u)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : cursor(r, "nearby", c)) out.add(nearbyView(u));
            return out;
        });

        // ----- follows and blocks -----
        auth("POST /user/follow", r -> {
            String f = r.need("followUid");
            mustUser(f);
            if (f.equals(r.uid())) throw new Web.Fail(400, "不能关注自己");
            if (blocked(r.uid(), f)) throw new Web.Fail(400, "对方在黑名单中");
            if (!follows(r.uid(), f)) add("follow", o("uid", r.uid(), "fuid", f));
            return null;
        });
        auth("DELETE /user/follow/{followUid}", r -> {
            String f = r.need("followUid");
            t("follow").removeIf(x -> r.uid().equals(x.getString("uid")) && f.equals(x.getString("fuid")));
            return null;
        });
        auth("GET /user/follow", r -> {
            String kw = r.opt("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : newestFirst(where("follow", x -> r.uid().equals(x.getString("uid"))))) {
                JSONObject u = user(f.getString("fuid"));
                if (u != null && (kw == null || String.valueOf(u.getString("nickName")).contains(kw))) out.add(view(u, r.me()));
            }
            return r.page(out, 1);
        });
        auth("GET /user/follow/fan", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : newestFirst(where("follow", x -> r.uid().equals(x.getString("fuid"))))) {
                JSONObject u = user(f.getString("uid"));
                if (u != null) out.add(view(u, r.me()));
            }
            return r.page(out, 1);
        });
        auth("GET /user/follow/count/{suid}", r -> followStat(mustUser(r.need("suid")).getString("uid")));
        auth("POST /user/black/{buid}", r -> {
            String b = r.need("buid");
            mustUser(b);
            if (b.equals(r.uid())) throw new Web.Fail(400, "不能拉黑自己");
            if (first("black", x -> r.uid().equals(x.getString("uid")) && b.equals(x.getString("buid"))) == null)
                add("black", o("uid", r.uid(), "buid", b));
            t("follow").removeIf(x -> (r.uid().equals(x.getString("uid")) && b.equals(x.getString("fuid")))
                    || (b.equals(x.getString("uid")) && r.uid().equals(x.getString("fuid"))));
            return null;
        });
        auth("DELETE /user/black/{buid}", r -> {
            String b = r.need("buid");
            t("black").removeIf(x -> r.uid().equals(x.getString("uid")) && b.equals(x.getString("buid")));
            return null;
        });
        auth("GET /user/black", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : newestFirst(where("black", x -> r.uid().equals(x.getString("uid"))))) {
                JSONObject u = user(x.getString("buid"));
                if (u != null) out.add(o("uid", u.getString("uid"), "nickName", u.getString("nickName"), "avatar", u.getString("avatar")));
            }
            return r.page(out, 1);
        });
    }

    static JSONObject followStat(String uid) {
        int likes = 0;
        for (JSONObject p : where("post", p -> uid.equals(p.getString("uid")))) {
            long pid = p.getLongValue("id");
            likes += where("like", l -> l.getLongValue("postId") == pid).size();
        }
        return o("followTotal", where("follow", x -> uid.equals(x.getString("uid"))).size(),
                "fanTotal", where("follow", x -> uid.equals(x.getString("fuid"))).size(), "likeTotal", likes);
    }

    /** RegionModel: the regions under pid, each with its own children in list. */
    private static List<JSONObject> regions(long pid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : where("region", x -> x.getLongValue("pid") == pid)) {
            JSONObject v = o("id", g.getLongValue("id"), "name", g.getString("name"), "pid", pid);
            List<JSONObject> kids = regions(g.getLongValue("id"));
            if (!kids.isEmpty()) v.put("list", kids);
            out.add(v);
        }
        return out;
    }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw new Web.Fail(400, "请输入正确的手机号");
        return p;
    }

    private static Object sendCode(String purpose, String phone) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(purpose + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000L)});
        lastCode.put(phone, code);
        return null; // the answer's msg ("操作成功") is what the caller shows
    }

    private static void useCode(String purpose, String phone, String code) {
        String[] c = codes.get(purpose + ":" + phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Web.Fail(400, "验证码已失效，请重新获取");
        if (!c[0].equals(code)) throw new Web.Fail(400, "验证码错误");
        codes.remove(purpose + ":" + phone);
    }

    private static String openIdKey(int type) {
        if (type < 0 || type >= OPEN_ID.length) throw new Web.Fail(400, "不支持的登录方式");
        return OPEN_ID[type];
    }

    private static void bind(JSONObject u, int type, String openId) {
        String k = openIdKey(type);
        JSONObject other = first("user", x -> openId.equals(x.getString(k)));
        if (other != null && other != u) throw new Web.Fail(400, "该账号已绑定其他手机号");
        u.put(k, openId);
    }

    private static JSONObject login(JSONObject u) {
        return o("token", newToken(u), "phone", u.getString("phone"), "register", "true",
                "userInfo", hasDetail(u) ? view(u, u) : null);
    }

    private static Object latestVersion(String platform) {
        List<JSONObject> v = newestFirst(where("version", x -> platform.equals(x.getString("platform"))));
        return v.isEmpty() ? null : v.get(0);
    }

    private static JSONObject filter(JSONObject u) {
        JSONObject f = u.getJSONObject("filter");
        return f != null ? (JSONObject) f.clone()
                : o("sex", 2, "minAge", 18 * YEAR, "maxAge", 40 * YEAR, "isVip", "false", "distance", 50, "lastOnlineTime", 3 * 86_400_000L);
    }

    private static void position(Web.Req r) {
        double lat = r.d("lat"), lon = r.d("lon");
        if (r.b("position") && (lat != 0 || lon != 0)) {
            r.me().put("lat", lat);
            r.me().put("lon", lon);
            r.me().put("posTime", System.currentTimeMillis());
        }
    }

    private static double dist(JSONObject a, JSONObject b) {
        if (!a.containsKey("lat") || !b.containsKey("lat")) return Double.MAX_VALUE;
        return km(a.getDoubleValue("lat"), a.getDoubleValue("lon"), b.getDoubleValue("lat"), b.getDoubleValue("lon"));
    }

    /** Other users with a profile, not blocked, passing the nearby filter. */
    private static List<JSONObject> candidates(Web.Req r, String areaId) {
        JSONObject me = r.me(), f = filter(me); // the saved filter, else the default one GET /user/info/search shows
        long now = System.currentTimeMillis();
        return where("user", u -> {
            if (u == me || !hasDetail(u) || blocked(me.getString("uid"), u.getString("uid"))) return false;
            if (areaId != null && !areaId.equals(u.getString("areaId"))) return false;
            // the filter's sex: 2 anyone, else the profile's code (0 woman, 1 man); ages in ms, whole years count
            if (f.getIntValue("sex") != 2 && f.getIntValue("sex") != u.getIntValue("sex")) return false;
            if ("true".equals(f.getString("isVip")) && !isVip(u)) return false;
            long age = (now - u.getLongValue("birthday")) / YEAR;
            if (u.getLongValue("birthday") != 0 && (age < f.getLongValue("minAge") / YEAR || age > f.getLongValue("maxAge") / YEAR)) return false;
            double d = dist(me, u);
            if (d != Double.MAX_VALUE && d > f.getIntValue("distance")) return false;
            long lot = f.getLongValue("lastOnlineTime");
            return lot <= 0 || now - u.getLongValue("lastSeen") <= lot;
        });
    }

    private static JSONObject nearbyView(JSONObject u) {
        JSONObject v = o("uid", u.getString("uid"), "nickName", u.getString("nickName"), "avatar", u.getString("avatar"),
                "birthday", u.getLongValue("birthday"), "sex", u.getIntValue("sex"), "industry", u.getString("industry"),
                "province", u.getString("province"), "city", u.getString("city"), "area", u.getString("area"),
                "isVip", String.valueOf(isVip(u)), "isLive", String.valueOf(openRoom(u.getString("uid")) != null),
                "nearbyTime", u.getLongValue("lastSeen"), "signature", u.getString("signature"),
                "lat", u.getDoubleValue("lat"), "lon", u.getDoubleValue("lon"));
        String uid = u.getString("uid");
        List<JSONObject> photos = newestFirst(where("photo", p -> uid.equals(p.getString("uid"))));
        v.put("photos", SnsRoutes.photoViews(photos.subList(0, Math.min(9, photos.size()))));
        return v;
    }
}
