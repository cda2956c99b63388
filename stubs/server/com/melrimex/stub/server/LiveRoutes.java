// Stand-in server (test scope): live rooms, their viewers and lists, broadcast time, 1v1 rooms and the IM unread box.
package com.melrimex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.melrimex.stub.server.Db.*;
import static com.melrimex.stub.server.Web.auth;

final class LiveRoutes {

    static void register() {
        auth("POST /live/open", r -> {
            JSONObject old = openRoom(r.uid());
            if (old != null) close(old);
            long now = System.currentTimeMillis();
            JSONObject room = add("room", o("uid", r.uid(), "title", r.need("title"), "cover", r.opt("cover"),
                    "lat", r.d("lat"), "lon", r.d("lon"), "location", r.opt("location"), "openTime", now, "closeTime", 0L,
                    "delFlag", "0", "viewers", new JSONArray(), "seen", new JSONArray(), "clicks", 0,
                    "fansAtOpen", fans(r.uid())));
            room.put("room", String.valueOf(100000 + room.getLongValue("id")));
            return o("id", room.getLongValue("id"), "uid", r.uid(), "creationTime", now, "delFlag", "0", "room", room.getString("room"));
        });
        auth("GET /live/close", r -> {
            JSONObject room = openRoom(r.uid());
            if (room == null) throw new Web.Fail(400, "当前没有直播");
            close(room);
            int profit = 0;
            for (JSONObject o : PayRoutes.received(r.uid()))
                if (o.getLongValue("timeEnd") >= room.getLongValue("openTime")) profit += o.getIntValue("price");
            return o("viewers", room.getJSONArray("seen").size(), "clicks", room.getIntValue("clicks"),
                    "fans", Math.max(0, fans(r.uid()) - room.getIntValue("fansAtOpen")), "profit", profit);
        });
        auth("GET /live/getTime", r -> String.valueOf(Math.max(0, remaining(r.me()))));
        auth("GET /live/getViewers/{room}", r -> {
            JSONObject room = room(r);
            List<JSONObject> l = new ArrayList<>();
            for (Object uid : room.getJSONArray("viewers")) {
                JSONObject u = user((String) uid);
                if (u != null) l.add(view(u, r.me()));
            }
            return o("total", l.size(), "userinfos", l);
        });
        auth("GET /live/quit/{room}", r -> {
            room(r).getJSONArray("viewers").remove(r.uid());
            return null;
        });
        auth("GET /live/follow", r -> rooms(r, x -> follows(r.uid(), x.getString("uid")), null, false));
        auth("GET /live", r -> rooms(r, x -> true, Comparator.comparingDouble(x -> x.getDoubleValue("distance") < 0 ? Double.MAX_VALUE : x.getDoubleValue("distance")), true));
        auth("GET /live/guessLikes", r -> rooms(r, x -> true,
                (a, b) -> b.getIntValue("viewers") != a.getIntValue("viewers") ? b.getIntValue("viewers") - a.getIntValue("viewers")
                        : Long.compare(b.getLongValue("id"), a.getLongValue("id")), true));
        auth("GET /live/search", r -> {
            String kw = r.opt("keyword");
            return rooms(r, x -> kw == null || kw.equals(x.getString("room")) || x.getString("title").contains(kw)
                    || String.valueOf(user(x.getString("uid")).getString("nickName")).contains(kw), null, false);
        });
        auth("GET /live/{room}", r -> { // entering a room: the caller becomes a viewer
            JSONObject room = room(r);
            String owner = room.getString("uid"), me = r.uid();
            if (blocked(me, owner)) throw new Web.Fail(403, "无法进入该直播间");
            if (!owner.equals(me) && room.getLongValue("closeTime") == 0) {
                if (!room.getJSONArray("viewers").contains(me)) room.getJSONArray("viewers").add(me);
                if (!room.getJSONArray("seen").contains(me)) room.getJSONArray("seen").add(me);
                room.put("clicks", room.getIntValue("clicks") + 1);
            }
            JSONObject u = user(owner);
            return o("id", room.getLongValue("id"), "uid", owner, "title", room.getString("title"), "room", room.getString("room"),
                    "openTime", room.getLongValue("openTime"), "sealEndTime", room.getLongValue("closeTime"),
                    "nickName", u.getString("nickName"), "avatar", u.getString("avatar"), "fans", fans(owner),
                    "isFollow", String.valueOf(follows(me, owner)));
        });

        // ----- im.example -----
        auth("GET im.example/im/room/{suid}", r -> {
            String other = mustUser(r.need("suid")).getString("uid");
            if (other.equals(r.uid())) throw new Web.Fail(400, "不能和自己通话");
            if (blocked(r.uid(), other)) throw new Web.Fail(403, "对方在黑名单中");
            JSONObject c = add("call", o("uid", r.uid(), "suid", other));
            c.put("room", "c" + c.getString("id"));
            return c.getString("room");
        });
        auth("GET im.example/im/unread", r -> {
            List<String> l = unread.remove(r.uid());
            return l == null ? new ArrayList<String>() : l;
        });
    }

    private static int fans(String uid) { return where("follow", f -> uid.equals(f.getString("fuid"))).size(); }

    private static JSONObject room(Web.Req r) {
        String no = r.need("room");
        JSONObject room = null;
        for (JSONObject x : t("room")) if (no.equals(x.getString("room"))) room = x; // the newest with that number
        if (room == null) throw new Web.Fail(404, "直播间不存在");
        return room;
    }

    /** Closing takes the used time off the owner's bought time. */
    private static void close(JSONObject room) {
        JSONObject u = user(room.getString("uid"));
        long now = System.currentTimeMillis();
        u.put("duration", Math.max(0, u.getLongValue("duration") - (now - room.getLongValue("openTime"))));
        room.put("closeTime", now);
        room.put("delFlag", "1");
        room.getJSONArray("viewers").clear();
    }

    /** Open rooms as Room2Model, distance in km from the lat/lon sent. */
    private static List<JSONObject> rooms(Web.Req r, Predicate<JSONObject> p, Comparator<JSONObject> order, boolean cursor) {
        double lat = r.d("lat"), lon = r.d("lon");
        String me = r.uid();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : newestFirst(where("room", x -> x.getLongValue("closeTime") == 0 && p.test(x) && !blocked(me, x.getString("uid"))))) {
            JSONObject u = user(x.getString("uid"));
            l.add(o("id", x.getLongValue("id"), "title", x.getString("title"), "cover", x.getString("cover"), "room", x.getString("room"),
                    "nickName", u.getString("nickName"), "avatar", u.getString("avatar"), "viewers", x.getJSONArray("viewers").size(),
                    "distance", (lat == 0 && lon == 0) || (x.getDoubleValue("lat") == 0 && x.getDoubleValue("lon") == 0) ? -1
                            : Math.round(km(lat, lon, x.getDoubleValue("lat"), x.getDoubleValue("lon")) * 10) / 10.0));
        }
        if (order != null) l.sort(order);
        return cursor ? cursor(r, r.path, l) : r.page(l, 1);
    }
}
