// Stand-in server (test scope): posts, comments, likes, topics, albums and photos, and the lover space.
package com.melrimex.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.melrimex.stub.server.Db.*;
import static com.melrimex.stub.server.Web.auth;
import static com.melrimex.stub.server.Web.open;

final class SnsRoutes {

    static void register() {
        // ----- posts (the lists ask for page 1 first; SnsApi sends a page below 1 as 0, the same first page) -----
        auth("POST /post", r -> {
            String content = r.opt("content"), imgs = r.opt("imgsUrl");
            if (content == null && imgs == null) throw new Web.Fail(400, "内容不能为空");
            long theme = r.l("themeId");
            if (theme != 0) must("theme", theme, "话题");
            return add("post", o("uid", r.uid(), "themeId", theme, "content", content, "imgsUrl", imgs,
                    "lon", r.d("lon"), "lat", r.d("lat"))).getString("id");
        });
        auth("DELETE /post/{id}", r -> {
            JSONObject p = own("post", r);
            long id = p.getLongValue("id");
            t("post").remove(p);
            t("like").removeIf(x -> x.getLongValue("postId") == id);
            t("comment").removeIf(x -> x.getLongValue("postId") == id);
            return null;
        });
        auth("GET /post", r -> {
            String suid = r.opt("suid"), me = r.uid();
            return posts(r, p -> suid != null ? suid.equals(p.getString("uid"))
                    : me.equals(p.getString("uid")) || follows(me, p.getString("uid")));
        });
        auth("GET /post/bytheme", r -> {
            long theme = r.l("themeId");
            String me = r.uid();
            return posts(r, p -> theme != 0 ? p.getLongValue("themeId") == theme
                    : first("themeFollow", f -> me.equals(f.getString("uid")) && f.getLongValue("themeId") == p.getLongValue("themeId")) != null);
        });
        auth("POST /post/like/{id}", r -> {
            long id = must("post", r.need("id"), "动态").getLongValue("id");
            if (first("like", l -> l.getLongValue("postId") == id && r.uid().equals(l.getString("uid"))) == null)
                add("like", o("uid", r.uid(), "postId", id));
            return null;
        });
        auth("DELETE /post/like/{id}", r -> {
            long id = r.l("id");
            t("like").removeIf(l -> l.getLongValue("postId") == id && r.uid().equals(l.getString("uid")));
            return null;
        });
        auth("POST /post/comment", r -> {
            JSONObject p = must("post", r.need("postId"), "动态");
            long pid = r.l("pid");
            if (pid != 0) must("comment", pid, "评论");
            if (blocked(r.uid(), p.getString("uid"))) throw new Web.Fail(400, "对方在黑名单中");
            return add("comment", o("uid", r.uid(), "postId", p.getLongValue("id"), "pid", pid, "content", r.need("content"))).getString("id");
        });
        auth("GET /post/comment/{id}", r -> {
            long id = r.l("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : where("comment", c -> c.getLongValue("postId") == id)) out.add(withAuthor(c));
            return out;
        });

        // ----- topics -----
        open("GET /post/theme/hot", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : t("theme")) l.add(topic(t));
            l.sort((a, b) -> b.getIntValue("postTotal") - a.getIntValue("postTotal"));
            return l.subList(0, Math.min(10, l.size()));
        });
        open("GET /post/theme", r -> {
            String kw = r.opt("keyword");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : t("theme")) if (kw == null || t.getString("name").contains(kw)) l.add(topic(t));
            return r.page(l, 1);
        });
        auth("GET /post/theme/{themeId}", r -> {
            JSONObject t = must("theme", r.need("themeId"), "话题");
            long id = t.getLongValue("id");
            return o("id", id, "name", t.getString("name"), "url", t.getString("url"), "remark", t.getString("remarks"),
                    "userTotal", where("themeFollow", f -> f.getLongValue("themeId") == id).size(),
                    "postTotal", where("post", p -> p.getLongValue("themeId") == id).size(),
                    "isFollow", String.valueOf(first("themeFollow", f -> f.getLongValue("themeId") == id && r.uid().equals(f.getString("uid"))) != null));
        });
        auth("POST /post/follow", r -> {
            long id = must("theme", r.need("themeId"), "话题").getLongValue("id");
            if (first("themeFollow", f -> f.getLongValue("themeId") == id && r.uid().equals(f.getString("uid"))) == null)
                add("themeFollow", o("uid", r.uid(), "themeId", id));
            return null;
        });
        auth("DELETE /post/follow/{themeId}", r -> {
            long id = r.l("themeId");
            t("themeFollow").removeIf(f -> f.getLongValue("themeId") == id && r.uid().equals(f.getString("uid")));
            return null;
        });
        auth("GET /post/follow", r -> {
            String uid = r.opt("suid") == null ? r.uid() : r.opt("suid");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : where("themeFollow", f -> uid.equals(f.getString("uid")))) l.add(topic(get("theme", f.get("themeId"))));
            return r.page(l, 1);
        });

        // ----- albums and photos -----
        auth("GET /post/album", r -> {
            String uid = r.opt("suid") == null ? r.uid() : r.opt("suid");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : where("album", a -> uid.equals(a.getString("uid")))) {
                long id = a.getLongValue("id");
                List<JSONObject> ph = newestFirst(where("photo", p -> p.getLongValue("albumId") == id));
                JSONObject v = (JSONObject) a.clone();
                v.put("total", ph.size());
                v.put("photoUrl", ph.isEmpty() ? "" : ph.get(0).getString("url"));
                out.add(v);
            }
            return r.page(out, 1);
        });
        auth("POST /post/album", r -> {
            String name = r.need("name");
            if (first("album", a -> r.uid().equals(a.getString("uid")) && name.equals(a.getString("name"))) != null)
                throw new Web.Fail(400, "相册名已存在");
            return add("album", o("uid", r.uid(), "name", name, "vague", r.b("vague"))).getString("id");
        });
        auth("PUT /post/album", r -> {
            own("album", r).put("name", r.need("name"));
            return null;
        });
        auth("DELETE /post/album/{id}", r -> {
            JSONObject a = own("album", r);
            long id = a.getLongValue("id");
            t("album").remove(a);
            t("photo").removeIf(p -> p.getLongValue("albumId") == id);
            return null;
        });
        auth("POST /post/photo", r -> {
            JSONObject a = must("album", r.need("albumId"), "相册");
            if (!r.uid().equals(a.getString("uid"))) throw new Web.Fail(403, "无权操作");
            return add("photo", o("uid", r.uid(), "albumId", a.getLongValue("id"), "url", r.need("url"))).getString("id");
        });
        auth("DELETE /post/photo/{id}", r -> {
            t("photo").remove(own("photo", r));
            return null;
        });
        auth("GET /post/photo/album", r -> {
            long id = must("album", r.need("albumId"), "相册").getLongValue("id");
            return r.page(photoViews(newestFirst(where("photo", p -> p.getLongValue("albumId") == id))), 1);
        });
        auth("GET /post/photo", r -> {
            String uid = r.opt("suid") == null ? r.uid() : r.opt("suid");
            return r.page(photoViews(newestFirst(where("photo", p -> uid.equals(p.getString("uid"))))), 1);
        });

        // ----- lover space: one space for each pair of users who follow each other -----
        auth("GET /post/close/space/list", r -> {
            String me = r.uid();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : where("follow", f -> me.equals(f.getString("uid")) && follows(f.getString("fuid"), me))) {
                String other = f.getString("fuid");
                JSONObject s = first("space", x -> (me.equals(x.getString("uid")) && other.equals(x.getString("uid2")))
                        || (other.equals(x.getString("uid")) && me.equals(x.getString("uid2"))));
                if (s == null) s = add("space", o("uid", me, "uid2", other));
                JSONObject u = user(other);
                out.add(o("id", s.getString("id"), "uid", me, "uid2", other, "nickName", u.getString("nickName"),
                        "avatar", u.getString("avatar"), "creationTime", s.getLongValue("creationTime")));
            }
            return out;
        });
        spaceItems("mark", "纪念日");
        spaceItems("post", "动态");
        spaceItems("clock", "闹钟");
        auth("POST /post/close/mark", r -> add("mark", spaceRec(r, true).fluentPut("title", r.need("title"))
                .fluentPut("content", r.opt("content")).fluentPut("markTime", r.l("markTime")).fluentPut("lat", r.d("lat"))
                .fluentPut("lon", r.d("lon")).fluentPut("location", r.opt("location"))).getString("id"));
        auth("POST /post/close/post", r -> {
            if (r.opt("content") == null && r.opt("imgsUrl") == null) throw new Web.Fail(400, "内容不能为空");
            return add("closePost", spaceRec(r, true).fluentPut("content", r.opt("content")).fluentPut("imgsUrl", r.opt("imgsUrl"))
                    .fluentPut("lat", r.d("lat")).fluentPut("lon", r.d("lon")).fluentPut("location", r.opt("location"))).getString("id");
        });
        auth("POST /post/close/clock", r -> add("clock", spaceRec(r, true).fluentPut("content", r.need("content"))
                .fluentPut("clockDate", r.opt("clockDate")).fluentPut("clockTime", r.l("clockTime"))).getString("id"));
        auth("GET /post/close/visitor", r -> {
            JSONObject s = space(r, false);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : where("visit", v -> s.getString("id").equals(v.getString("spaceId")) && !r.uid().equals(v.getString("uid")))) out.add(withAuthor(v));
            out.sort((a, b) -> Long.compare(b.getLongValue("creationTime"), a.getLongValue("creationTime")));
            return r.page(out, 1);
        });
        auth("POST /post/close/visitor", r -> {
            String sid = space(r, false).getString("id");
            JSONObject v = first("visit", x -> sid.equals(x.getString("spaceId")) && r.uid().equals(x.getString("uid")));
            if (v == null) v = add("visit", o("uid", r.uid(), "spaceId", sid, "total", 0));
            v.put("total", v.getIntValue("total") + 1);
            v.put("creationTime", System.currentTimeMillis());
            return null;
        });
    }

    /** GET list and DELETE of one kind of lover-space record ("post" lives in table closePost). */
    private static void spaceItems(String kind, String what) {
        String table = kind.equals("post") ? "closePost" : kind;
        auth("GET /post/close/" + kind, r -> {
            if (kind.equals("clock") && r.opt("alarmId") != null) {
                JSONObject c = must("clock", r.opt("alarmId"), what);
                space(r, false, c.getString("spaceId"));
                List<JSONObject> one = new ArrayList<>();
                one.add(withAuthor(c));
                return one;
            }
            String sid = space(r, false).getString("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : newestFirst(where(table, x -> sid.equals(x.getString("spaceId"))))) out.add(withAuthor(x));
            return r.page(out, 1);
        });
        auth("DELETE /post/close/" + kind + "/{id}", r -> {
            JSONObject x = must(table, r.need("id"), what);
            space(r, true, x.getString("spaceId"));
            t(table).remove(x);
            return null;
        });
    }

    private static JSONObject spaceRec(Web.Req r, boolean member) {
        return o("uid", r.uid(), "spaceId", space(r, member).getString("id"));
    }

    private static JSONObject space(Web.Req r, boolean member) { return space(r, member, r.need("spaceId")); }

    /** Anyone may look at a space; only its two members write in it. */
    private static JSONObject space(Web.Req r, boolean member, String id) {
        JSONObject s = must("space", id, "空间");
        if (member && !r.uid().equals(s.getString("uid")) && !r.uid().equals(s.getString("uid2")))
            throw new Web.Fail(403, "不是该空间的成员");
        return s;
    }

    private static JSONObject own(String table, Web.Req r) {
        JSONObject x = must(table, r.need("id"), "记录");
        if (!r.uid().equals(x.getString("uid"))) throw new Web.Fail(403, "无权操作");
        return x;
    }

    private static List<JSONObject> posts(Web.Req r, Predicate<JSONObject> p) {
        String me = r.uid();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : newestFirst(where("post", x -> p.test(x) && !blocked(me, x.getString("uid")))))
            out.add(x);
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject x : r.page(out, 1)) views.add(postView(x, r.me()));
        return views;
    }

    static JSONObject postView(JSONObject p, JSONObject viewer) {
        JSONObject v = (JSONObject) p.clone();
        long id = p.getLongValue("id");
        JSONObject t = get("theme", p.getLongValue("themeId"));
        v.put("theme", t == null ? null : t.getString("name"));
        v.put("likes", where("like", l -> l.getLongValue("postId") == id).size());
        v.put("comments", where("comment", c -> c.getLongValue("postId") == id).size());
        v.put("isLike", String.valueOf(first("like", l -> l.getLongValue("postId") == id && viewer.getString("uid").equals(l.getString("uid"))) != null));
        v.put("isFollow", String.valueOf(follows(viewer.getString("uid"), p.getString("uid"))));
        JSONObject u = user(p.getString("uid"));
        if (u != null) {
            v.put("avatar", u.getString("avatar"));
            v.put("nickName", u.getString("nickName"));
            v.put("sex", u.getIntValue("sex"));
            v.put("birthday", u.getLongValue("birthday"));
        }
        return v;
    }

    static JSONObject topic(JSONObject t) {
        if (t == null) return null;
        long id = t.getLongValue("id");
        return o("id", id, "name", t.getString("name"), "url", t.getString("url"), "remarks", t.getString("remarks"),
                "postTotal", String.valueOf(where("post", p -> p.getLongValue("themeId") == id).size()));
    }

    /** AlbumItemModel: the photo with its album's private ("vague") flag. */
    static List<JSONObject> photoViews(List<JSONObject> photos) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : photos) {
            JSONObject v = (JSONObject) p.clone();
            JSONObject a = get("album", p.get("albumId"));
            v.put("vague", a != null && a.getBooleanValue("vague"));
            out.add(v);
        }
        return out;
    }
}
