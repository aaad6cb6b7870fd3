/*
 * Answers the user-centre, points, invitation and VIP routes from the in-memory state; VIP orders
 * are recorded and handed to a payment channel, but nothing here ever marks one paid, so every
 * order stays unpaid.
 */
package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Replacement server: the user centre (the user's figures, profile edits, feedback), points (the points log),
 * invitations (the invite page, its poster, the invited members) and VIP orders. Orders are created and handed to
 * a payment channel, but no payment ever confirms here: an order stays unpaid.
 */
class MyApi {
    private static final String[] USER_FIELDS = {"nickname", "headimg", "user_type", "score", "mytask", "wallet",
            "harvest", "unread", "endviptime"};

    static void register(ReplacementServer s) {
        s.file("/vip/introduce.html", ("<html><head><title>VIP会员介绍</title></head><body><h3>VIP会员特权</h3>"
                + "<img src=\"/img/vip1.png\"><img src=\"/img/vip2.png\"></body></html>").getBytes(StandardCharsets.UTF_8));
        s.route("Pcenter", true, c -> {
            JsonObject data = new JsonObject();
            for (String key : USER_FIELDS) {
                data.add(key, c.user.get(key));
            }
            return data;
        });
        // 修改头像（headimg 为上传后的地址）或昵称
        s.route("Pcenter/userEdit", true, c -> {
            String type = c.need("type");
            if (!type.equals("headimg") && !type.equals("nickname")) {
                throw new ReplacementServer.ApiError(1, "参数有误");
            }
            c.user.addProperty(type, c.need(type));
            return null;
        });
        // 意见反馈：imgs 为已上传图片地址的 JSON 数组
        s.route("Pcenter/feedback", true, c -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", c.uid());
            feedback.addProperty("content", c.need("content"));
            feedback.add("imgs", c.param("imgs").isEmpty() ? new JsonArray() : new JsonParser().parse(c.param("imgs")));
            feedback.addProperty("mobile_qq", c.param("mobile_qq"));
            feedback.addProperty("device", c.param("device"));
            s.list("feedback").add(feedback);
            return null;
        });
        // 积分明细：新的在前
        s.route("Pcenter/scoreDetail", true, c -> s.page(newest(s.filter("score_log", "uid", c.uid())), c.param("p")));
        // 积分：累计获得、已使用（按积分明细算），积分余额
        s.route("credit/index", true, c -> {
            int[] sums = new int[2];
            for (JsonElement e : s.filter("score_log", "uid", c.uid())) {
                int score = Integer.parseInt(e.getAsJsonObject().get("score").getAsString().replace("+", ""));
                sums[score > 0 ? 0 : 1] += Math.abs(score);
            }
            JsonObject data = new JsonObject();
            data.addProperty("score_total", String.valueOf(sums[0]));
            data.addProperty("score_used", String.valueOf(sums[1]));
            data.addProperty("amount", c.user.get("score").getAsString());
            return data;
        });
        s.route("Task/info", true, c -> {
            JsonObject page = s.state.getAsJsonObject("invite_page");
            JsonObject data = new JsonObject();
            JsonObject common = new JsonObject();
            common.add("detail_url", page.get("detail_url"));
            data.add("common", common);
            data.add("share", share(page, c));
            data.add("items", page.get("items"));
            return data;
        });
        // 分享海报：每个分享链接一张图
        s.route("Task/pics", true, c -> {
            JsonObject data = new JsonObject();
            // The poster is not drawn from the link: the link's hash only picks the image path,
            // and the server answers any /img/ path with a one-colour placeholder.
            data.addProperty("url", s.base + "/img/poster" + Integer.toHexString(c.need("url").hashCode()) + ".png");
            return data;
        });
        // 邀请成果：累计积分、邀请奖励、合伙人奖励，A/B/C 三级成员人数
        s.route("Task/index", true, c -> {
            double[] sums = new double[3];
            int[] counts = new int[3];
            for (JsonElement e : s.filter("invitations", "uid", c.uid())) {
                JsonObject member = e.getAsJsonObject();
                sums[0] += member.get("score").getAsDouble();
                sums[1] += member.get("price").getAsDouble();
                sums[2] += member.get("partner").getAsDouble();
                counts[member.get("level").getAsString().charAt(0) - 'A']++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", String.valueOf((int) sums[0]));
            data.addProperty("i_price", money(sums[1]));
            data.addProperty("c_price", money(sums[2]));
            data.addProperty("acount", String.valueOf(counts[0]));
            data.addProperty("bcount", String.valueOf(counts[1]));
            data.addProperty("ccount", String.valueOf(counts[2]));
            return data;
        });
        // 旧版邀请页：已邀请人数和邀请得到的积分
        s.route("Pcenter/inviteFriend", true, c -> {
            JsonObject page = s.state.getAsJsonObject("invite_page");
            JsonArray mine = s.filter("invitations", "uid", c.uid());
            int score = 0;
            for (JsonElement e : mine) {
                score += e.getAsJsonObject().get("score").getAsInt();
            }
            JsonObject info = new JsonObject();
            info.addProperty("friend_num", String.valueOf(mine.size()));
            info.addProperty("friend_txt", "已邀请好友");
            info.addProperty("score_num", String.valueOf(score));
            info.addProperty("score_txt", "获得积分");
            JsonObject data = new JsonObject();
            data.add("desc", page.get("desc"));
            data.add("info", info);
            data.add("share", share(page, c));
            return data;
        });
        s.route("SuperVip/menuList", true, c -> {
            JsonObject data = new JsonObject();
            data.add("endviptime", c.user.get("endviptime"));
            data.add("user_type", c.user.get("user_type"));
            data.addProperty("introduce", s.base + "/vip/introduce.html");
            data.add("vip_meal", s.list("vip_meals"));
            return data;
        });
        // 下单：未支付的订单
        s.route("SuperVip/createOrder", true, c -> {
            JsonObject meal = s.find("vip_meals", "id", c.need("id"));
            if (meal == null) {
                throw new ReplacementServer.ApiError(1, "套餐不存在");
            }
            JsonObject order = new JsonObject();
            // Order ids are a fixed base plus the number of orders already stored, so the first
            // order gets 20240001 and the third 20240003.
            order.addProperty("order_id", String.valueOf(20240000 + s.list("vip_orders").size() + 1));
            order.addProperty("uid", c.uid());
            order.add("meal", meal.get("id"));
            order.add("price", meal.get("price"));
            s.list("vip_orders").add(order);
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            return data;
        });
        // 支付宝：订单串交给 PayTask
        s.route("SuperVip/aliPayOrder", true, c -> {
            JsonObject order = order(s, c);
            JsonObject data = new JsonObject();
            // The order string holds only these three fields and carries no signature, unlike an
            // Alipay order string.
            data.addProperty("orderstr", "out_trade_no=" + order.get("order_id").getAsString() + "&total_amount="
                    + order.get("price").getAsString() + "&subject=VIP");
            return data;
        });
        // 微信：预支付单，签名为各参数的 MD5
        s.route("SuperVip/wxPayOrder", true, c -> {
            JsonObject order = order(s, c);
            JsonObject data = new JsonObject();
            // The partner id is a fixed value, and the sign is the MD5 of the four fields in key
            // order joined as key=value&, trailing & included, with no key appended.
            data.addProperty("partener_id", "1900000109");
            data.addProperty("prepay_id", "wx" + order.get("order_id").getAsString());
            data.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (String key : new String[]{"nonce_str", "partener_id", "prepay_id", "timestamp"}) {
                signed.append(key).append('=').append(data.get(key).getAsString()).append('&');
            }
            data.addProperty("sign", md5(signed.toString()));
            return data;
        });
    }

    /** The share of the invite page, its link carrying the user's uid. */
    private static JsonObject share(JsonObject page, ReplacementServer.Call c) {
        JsonObject share = page.getAsJsonObject("share").deepCopy();
        share.addProperty("url", share.get("url").getAsString() + c.uid());
        return share;
    }

    /** One of the user's orders (order_id), else code 1. */
    private static JsonObject order(ReplacementServer s, ReplacementServer.Call c) {
        JsonObject order = s.find("vip_orders", "order_id", c.need("order_id"));
        if (order == null || !order.get("uid").getAsString().equals(c.uid())) {
            throw new ReplacementServer.ApiError(1, "订单不存在");
        }
        return order;
    }

    private static JsonArray newest(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
