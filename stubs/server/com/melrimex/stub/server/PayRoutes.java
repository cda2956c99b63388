// Stand-in server (test scope): products, orders (made and left unpaid; only the wallet pays), wallet, VIP,
// points, gifts, emoji packs, unions and agents.
package com.melrimex.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.melrimex.stub.server.Db.*;
import static com.melrimex.stub.server.Web.auth;
import static com.melrimex.stub.server.Web.open;

final class PayRoutes {
    static final int UNPAID = 0, PAID = 1, CANCELLED = 2;
    static final int PAY_WX = 1, PAY_ALI = 2, PAY_WALLET = 3, PAY_POINTS = 4;

    static void register() {
        open("GET /pay/product", r -> {
            int type = r.i("type", -1);
            List<JSONObject> l = where("product", p -> p.getIntValue("type") == type);
            return r.opt("pageNum") == null ? l : r.page(l, 1);
        });
        auth("POST /pay/unifiedorder", r -> {
            JSONObject p = must("product", r.need("productId"), "商品");
            int num = r.i("productNum", 1), payType = r.i("payType", PAY_WX);
            if (num < 1) throw new Web.Fail(400, "数量错误");
            if (payType < PAY_WX || payType > PAY_WALLET) throw new Web.Fail(400, "不支持的支付方式");
            String to = r.opt("toUid") == null ? r.uid() : r.opt("toUid");
            mustUser(to);
            if (p.getIntValue("type") == 2 && to.equals(r.uid())) throw new Web.Fail(400, "不能给自己送礼物");
            if (p.getIntValue("type") == 2 && blocked(r.uid(), to)) throw new Web.Fail(400, "对方在黑名单中");
            int price = p.getIntValue("price") * num;
            if (payType == PAY_WALLET) {
                if (p.getIntValue("type") == 0) throw new Web.Fail(400, "充值不能使用钱包支付");
                if (r.me().getIntValue("wallet") < price) throw new Web.Fail(400, "钱包余额不足");
            }
            JSONObject order = order(r.uid(), to, p, num, price, payType);
            if (payType == PAY_WALLET) {
                r.me().put("wallet", r.me().getIntValue("wallet") - price);
                paid(order);
            }
            String nonce = rnd(32), ts = String.valueOf(System.currentTimeMillis() / 1000);
            return o("appid", "stand-in", "partnerid", "stand-in", "prepayid", order.getString("prepayid"),
                    "package", "Sign=WXPay", "wxpackage", "Sign=WXPay", "nonceStr", nonce, "noncestr", nonce,
                    "timestamp", ts, "sign", hash(order.getString("prepayid") + nonce + ts).substring(0, 32).toUpperCase(),
                    "extData", order.getString("orderNo"));
        });
        auth("GET /pay/order/cancel/{orderId}", r -> {
            JSONObject o = must("order", r.need("orderId"), "订单");
            if (!r.uid().equals(o.getString("uid"))) throw new Web.Fail(403, "无权操作");
            if (o.getIntValue("status") != UNPAID) throw new Web.Fail(400, o.getIntValue("status") == PAID ? "已支付的订单不能撤回" : "订单已撤回");
            o.put("status", CANCELLED);
            return null;
        });
        auth("GET /pay/order/send", r -> r.page(giftViews(newestFirst(where("order", o -> o.getIntValue("productType") == 2
                && r.uid().equals(o.getString("uid")) && o.getIntValue("status") != CANCELLED)), false), 1));
        auth("GET /pay/order/receive", r -> r.page(giftViews(received(r.uid()), true), 1));
        auth("GET /pay/order", r -> { // bills: type 1 wallet (my orders), 2 cash (gift income and withdrawals)
            int type = r.i("type", 1);
            long from = r.l("beginTime"), to = r.opt("endTime") == null ? Long.MAX_VALUE : r.l("endTime");
            String me = r.uid();
            List<JSONObject> l = newestFirst(where("order", o -> o.getLongValue("timeStart") >= from && o.getLongValue("timeStart") <= to
                    && (type == 2 ? (me.equals(o.getString("toUid")) && o.getIntValue("productType") == 2 && o.getIntValue("status") == PAID)
                    || (me.equals(o.getString("uid")) && o.getIntValue("productType") == -1) : me.equals(o.getString("uid")) && o.getIntValue("productType") >= 0)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : r.page(l, 1)) out.add(bill(o, type));
            return out;
        });
        auth("GET /pay/wallt", r -> String.valueOf(r.me().getIntValue("wallet")));
        auth("GET /pay/profit", r -> o("money", r.me().getIntValue("wallet"), "amount", r.me().getIntValue("profit") - r.me().getIntValue("drawn"),
                "recorded", r.me().getIntValue("drawn"), "share", r.me().getIntValue("profit")));
        auth("POST /pay/draw", r -> {
            int amount = r.i("amount", 0);
            JSONObject me = r.me();
            if (amount <= 0) throw new Web.Fail(400, "提现金额错误");
            if (amount > me.getIntValue("profit") - me.getIntValue("drawn")) throw new Web.Fail(400, "可提现金额不足");
            me.put("drawn", me.getIntValue("drawn") + amount);
            add("order", o("orderNo", rnd(24), "uid", r.uid(), "toUid", r.uid(), "productId", 0, "productType", -1,
                    "productName", "提现", "productUrl", "", "productNum", 1, "price", amount, "payType", 0, "status", PAID,
                    "timeStart", System.currentTimeMillis(), "timeEnd", System.currentTimeMillis()));
            return null;
        });

        // ----- VIP and points -----
        auth("GET /pay/mem", r -> isVip(r.me()) ? o("id", r.me().getLongValue("id"), "uid", r.uid(),
                "creationTime", r.me().getLongValue("vipStart"), "expTime", r.me().getLongValue("vipExp")) : null);
        auth("GET /pay/integral", r -> String.valueOf(r.me().getIntValue("points")));
        auth("POST /pay/integral/exchange", r -> {
            JSONObject p = must("product", r.need("productId"), "商品");
            int num = Math.max(1, r.i("productNum", 1)), cost = p.getIntValue("integral") * num;
            if (p.getIntValue("integral") <= 0) throw new Web.Fail(400, "该商品不能用积分兑换");
            if (p.getIntValue("type") == 4 && r.opt("phone") == null) throw new Web.Fail(400, "请输入充值手机号");
            if (r.me().getIntValue("points") < cost) throw new Web.Fail(400, "积分不足");
            r.me().put("points", r.me().getIntValue("points") - cost);
            JSONObject o = order(r.uid(), r.uid(), p, num, 0, PAY_POINTS);
            o.put("phone", r.opt("phone"));
            paid(o);
            return null;
        });

        // ----- emoji packs -----
        auth("GET /common/emoji/album", r -> {
            String kw = r.opt("keyword");
            return r.page(packs(r.uid(), where("emojiPack", p -> kw == null || p.getString("name").contains(kw))), 1);
        });
        auth("GET /common/emoji/have", r -> packs(r.uid(), where("emojiPack", p -> owns(r.uid(), p.getLongValue("id")))));
        auth("GET /common/emoji/{albumId}", r -> {
            String id = must("emojiPack", r.need("albumId"), "表情包").getString("id");
            return where("emoji", e -> id.equals(e.getString("albumId")));
        });
        auth("POST /common/emoji", r -> {
            JSONObject p = must("emojiPack", r.need("albumId"), "表情包");
            if (owns(r.uid(), p.getLongValue("id"))) throw new Web.Fail(400, "已经拥有该表情包");
            int obtain = p.getIntValue("obtain");
            if (obtain == 1 && !isVip(r.me())) throw new Web.Fail(400, "开通VIP后可免费领取");
            if (obtain > 1) throw new Web.Fail(400, "该表情包需要积分兑换");
            add("emojiOwn", o("uid", r.uid(), "packId", p.getLongValue("id")));
            return null;
        });

        // ----- unions and agents (need a paid order of their product) -----
        auth("GET /live/union", r -> {
            JSONObject u = first("union", x -> r.uid().equals(x.getString("uid")));
            if (u == null) {
                JSONObject a = first("anchor", x -> r.uid().equals(x.getString("uid")));
                u = a == null ? null : get("union", a.get("unionId"));
            }
            if (u == null) throw new Web.Fail(404, "还没有公会");
            return u;
        });
        auth("POST /live/union", r -> {
            if (first("union", x -> r.uid().equals(x.getString("uid"))) != null) throw new Web.Fail(400, "已经创建过公会");
            int ratio = r.i("ratio", 0);
            if (ratio < 0 || ratio > 100) throw new Web.Fail(400, "分成比例错误");
            JSONObject o = paidOrder(r, 6);
            JSONObject u = add("union", o("uid", r.uid(), "name", r.need("name"), "avatar", r.opt("avatar"),
                    "remarks", r.opt("remarks"), "ratio", ratio, "backImg", "", "orderId", o.getLongValue("id")));
            u.put("qrCode", "http://union/" + u.getString("id")); // what QrcodeHelper reads back from a scan
            return u.getString("id");
        });
        auth("GET /live/agent", r -> {
            JSONObject a = first("agent", x -> r.uid().equals(x.getString("uid")));
            if (a == null) throw new Web.Fail(404, "还不是区域代理");
            return a;
        });
        auth("POST /live/agent", r -> {
            if (first("agent", x -> r.uid().equals(x.getString("uid"))) != null) throw new Web.Fail(400, "已经是区域代理");
            long area = r.l("areaId");
            String areaName = regionName(area);
            if (areaName == null) throw new Web.Fail(400, "地区不存在");
            JSONObject o = paidOrder(r, 7);
            JSONObject a = add("agent", o("uid", r.uid(), "realName", r.need("realName"), "avatar", r.opt("avatar"),
                    "phone", r.need("phone"), "areaId", area, "areaName", areaName, "orderId", o.getLongValue("id")));
            a.put("qrCode", "http://agent/" + a.getString("id"));
            return a.getString("id");
        });
        auth("POST /live/union/anchor", r -> {
            JSONObject u = must("union", r.need("unionId"), "公会");
            t("anchor").removeIf(x -> r.uid().equals(x.getString("uid")));
            add("anchor", o("uid", r.uid(), "unionId", u.getLongValue("id"), "createTime", System.currentTimeMillis()));
            return null;
        });
        auth("DELETE /live/union/anchor", r -> {
            if (!t("anchor").removeIf(x -> r.uid().equals(x.getString("uid")))) throw new Web.Fail(400, "没有加入公会");
            return null;
        });
        auth("DELETE /live/union/anchor/{uid}", r -> {
            long union = myUnion(r);
            String uid = r.need("uid");
            if (!t("anchor").removeIf(x -> uid.equals(x.getString("uid")) && x.getLongValue("unionId") == union))
                throw new Web.Fail(404, "该主播不在公会中");
            return null;
        });
        auth("GET /live/union/anchor", r -> {
            long union = myUnion(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : newestFirst(where("anchor", x -> x.getLongValue("unionId") == union))) {
                JSONObject u = user(a.getString("uid"));
                if (u != null) out.add(o("uid", u.getString("uid"), "nickName", u.getString("nickName"), "avatar", u.getString("avatar"),
                        "sex", u.getIntValue("sex"), "createTime", a.getLongValue("createTime")));
            }
            return r.page(out, 1);
        });
        auth("GET /live/union/anchorInfo", r -> {
            long union = myUnion(r);
            String auid = r.need("auid");
            if (first("anchor", x -> auid.equals(x.getString("uid")) && x.getLongValue("unionId") == union) == null)
                throw new Web.Fail(404, "该主播不在公会中");
            long from = r.l("beginTime"), to = r.opt("endTime") == null ? Long.MAX_VALUE : r.l("endTime"), now = System.currentTimeMillis();
            long time = 0;
            for (JSONObject room : where("room", x -> auid.equals(x.getString("uid")))) {
                long s = Math.max(from, room.getLongValue("openTime"));
                long e = Math.min(to, room.getLongValue("closeTime") == 0 ? now : room.getLongValue("closeTime"));
                if (e > s) time += e - s;
            }
            int profit = 0;
            for (JSONObject o : received(auid))
                if (o.getLongValue("timeEnd") >= from && o.getLongValue("timeEnd") <= to) profit += o.getIntValue("price");
            return o("time", time, "profit", profit);
        });
        auth("GET /live/union/order", r -> {
            long union = myUnion(r);
            List<JSONObject> l = newestFirst(where("order", o -> o.getIntValue("productType") == 2 && o.getIntValue("status") == PAID
                    && first("anchor", a -> a.getLongValue("unionId") == union && a.getString("uid").equals(o.getString("toUid"))) != null));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : r.page(l, 1)) out.add(bill(o, 2));
            return out;
        });
    }

    private static JSONObject order(String uid, String to, JSONObject p, int num, int price, int payType) {
        return add("order", o("orderNo", rnd(24), "prepayid", "wx" + rnd(30), "uid", uid, "toUid", to,
                "productId", p.getLongValue("id"), "productType", p.getIntValue("type"), "productName", p.getString("name"),
                "productUrl", p.getString("url"), "productNum", num, "price", price, "payType", payType, "status", UNPAID,
                "timeStart", System.currentTimeMillis(), "timeEnd", 0L));
    }

    /** What a paid order brings: gift income, VIP days, wallet money, live minutes, an emoji pack. */
    static void paid(JSONObject o) {
        o.put("status", PAID);
        o.put("timeEnd", System.currentTimeMillis());
        JSONObject p = get("product", o.get("productId")), buyer = user(o.getString("uid")), to = user(o.getString("toUid"));
        int num = o.getIntValue("productNum");
        switch (p.getIntValue("type")) {
            case 0: buyer.put("wallet", buyer.getIntValue("wallet") + o.getIntValue("price")); break;
            case 1: {
                long now = System.currentTimeMillis(), base = Math.max(now, to.getLongValue("vipExp"));
                if (!isVip(to)) to.put("vipStart", now);
                to.put("vipExp", base + p.getLongValue("unit") * num * 30 * 86_400_000L); // unit: months
                break;
            }
            case 2: to.put("profit", to.getIntValue("profit") + o.getIntValue("price")); break;
            case 3: if (!owns(buyer.getString("uid"), p.getLongValue("packId")))
                add("emojiOwn", o("uid", buyer.getString("uid"), "packId", p.getLongValue("packId"))); break;
            case 8: to.put("duration", to.getLongValue("duration") + p.getLongValue("unit") * num * 60_000L); break;
            default: break; // 4 phone fee, 6 union, 7 agent: the order itself is what counts
        }
    }

    /** The caller's paid order of the given product type, by the prepayid the app sends. */
    private static JSONObject paidOrder(Web.Req r, int type) {
        String pre = r.need("prepayid");
        JSONObject o = first("order", x -> pre.equals(x.getString("prepayid")) && r.uid().equals(x.getString("uid")));
        if (o == null || o.getIntValue("productType") != type) throw new Web.Fail(400, "订单不存在");
        if (o.getIntValue("status") != PAID) throw new Web.Fail(400, "订单未支付");
        if (first("union", x -> x.getLongValue("orderId") == o.getLongValue("id")) != null
                || first("agent", x -> x.getLongValue("orderId") == o.getLongValue("id")) != null)
            throw new Web.Fail(400, "订单已使用");
        return o;
    }

    private static long myUnion(Web.Req r) {
        JSONObject u = first("union", x -> r.uid().equals(x.getString("uid")));
        if (u == null) throw new Web.Fail(404, "还没有公会");
        return u.getLongValue("id");
    }

    static List<JSONObject> received(String uid) {
        return newestFirst(where("order", o -> o.getIntValue("productType") == 2 && uid.equals(o.getString("toUid"))
                && o.getIntValue("status") == PAID));
    }

    /** Gift2Model rows; nickName is the other side's. */
    static List<JSONObject> giftViews(List<JSONObject> orders, boolean received) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders) {
            JSONObject other = user(o.getString(received ? "uid" : "toUid"));
            out.add(o("id", o.getString("id"), "productId", o.getString("productId"), "productNum", o.getIntValue("productNum"),
                    "productUrl", o.getString("productUrl"), "productName", o.getString("productName"), "price", o.getIntValue("price"),
                    "uid", o.getString("uid"), "toUid", o.getString("toUid"), "nickName", other == null ? null : other.getString("nickName"),
                    "status", o.getIntValue("status")));
        }
        return out;
    }

    private static JSONObject bill(JSONObject o, int type) {
        JSONObject other = user(o.getString(type == 2 ? "uid" : "toUid"));
        // BillModel: price is the unit price (the app shows price * productNum); a withdrawal is product type 3
        int num = Math.max(1, o.getIntValue("productNum")), pt = o.getIntValue("productType");
        return o("id", o.getString("id"), "uid", o.getString("uid"), "orderNo", o.getString("orderNo"), "type", type,
                "productId", o.getIntValue("productId"), "productType", pt == -1 ? 3 : pt,
                "productName", o.getString("productName"), "productUrl", o.getString("productUrl"),
                "productNum", num, "price", o.getIntValue("price") / num, "status", o.getIntValue("status"),
                "refundStatus", o.getIntValue("status") == CANCELLED, "nickName", other == null ? null : other.getString("nickName"),
                "timeStart", o.getLongValue("timeStart"), "timeEnd", o.getLongValue("timeEnd"));
    }

    private static boolean owns(String uid, long packId) {
        return first("emojiOwn", x -> uid.equals(x.getString("uid")) && x.getLongValue("packId") == packId) != null;
    }

    private static List<JSONObject> packs(String uid, List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : l) {
            JSONObject v = (JSONObject) p.clone();
            v.put("have", owns(uid, p.getLongValue("id")));
            v.put("list", where("emoji", e -> p.getString("id").equals(e.getString("albumId"))));
            out.add(v);
        }
        return out;
    }
}
