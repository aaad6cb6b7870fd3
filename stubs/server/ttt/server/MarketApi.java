/*
 * Serves the marketing templates, their fill-in page built from market-template.html, the shared
 * plan and about pages, and each user's plans. Saving a plan costs the template's integral and
 * marks the plan paid, so ArticleApi's share reward does not charge it again. withSession appends
 * "&rsid=" to the page address of deep-copied rows, which suits addresses that already hold a
 * query. plan() returns only the caller's own plan and fails with code 1 otherwise; ArticleApi
 * uses it too.
 */
package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Replacement server: marketing templates, their web pages (market-template.html) and each user's marketing plans.
 */
class MarketApi {
    static void register(ReplacementServer s) {
        // 模板页在网页里自己保存方案：页面地址带上请求者的会话
        s.route("Marketing/getMarketLists", true, c -> withSession(s.list("templates"), "url", c.rsid));
        // 我的营销方案：type=normal 只要进行中的
        s.route("Marketing/myMarketLists", true, c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement plan : s.filter("my_marketing", "uid", c.uid())) {
                if (!"normal".equals(c.param("type")) || "0".equals(plan.getAsJsonObject().get("prompt_status").getAsString())) {
                    mine.add(plan);
                }
            }
            return s.page(withSession(mine, "eurl", c.rsid), c.param("p"));
        });
        s.route("Marketing/marketDel", true, c -> {
            s.list("my_marketing").remove(plan(s, c, c.need("id")));
            return new JsonObject();
        });
        s.route("Marketing/getShareDetail", true, c -> plan(s, c, c.need("m_index_id")).get("share"));
        // 模板页：填写并保存营销方案，页面脚本通过 jsObj.tttPage 调用 app
        s.route("market/template.html", false, c -> {
            JsonObject t = template(s, c.need("id"));
            String html = s.text("market-template.html");
            for (String key : new String[]{"id", "title", "desc", "thumb", "integral"}) {
                html = html.replace("{" + key + "}", t.get(key).getAsString());
            }
            html = html.replace("{rsid}", c.param("rsid"));
            return html.getBytes(StandardCharsets.UTF_8);
        });
        // 方案页（分享出去的页面），没有 id 时是预览：显示页面填写的内容
        s.route("market/plan.html", false, c -> {
            JsonObject plan = c.param("id").isEmpty() ? null : s.find("my_marketing", "id", c.param("id"));
            return plan == null ? page(c.param("title"), c.param("desc"), template(s, c.need("tid")).get("thumb").getAsString())
                    : page(plan.get("title").getAsString(), plan.get("desc").getAsString(), plan.get("thumb").getAsString());
        });
        s.route("market/about.html", false, c -> {
            JsonObject t = template(s, c.need("id"));
            return page("使用说明", "填写活动名称和说明后保存，即生成营销方案，保存需" + t.get("integral").getAsString() + "积分",
                    t.get("thumb").getAsString());
        });
        // 保存营销方案：花掉模板的积分（不够时 code 4），返回新方案的 id
        s.route("Marketing/save", true, c -> {
            JsonObject t = template(s, c.need("tid"));
            String title = c.need("title");
            s.addScore(c.user, -Integer.parseInt(t.get("integral").getAsString()));
            String id = s.nextId("my_marketing", "id");
            JsonObject plan = new JsonObject();
            plan.addProperty("id", id);
            plan.addProperty("uid", c.uid());
            plan.addProperty("tid", t.get("id").getAsString());
            plan.addProperty("title", title);
            plan.addProperty("desc", c.param("desc"));
            plan.addProperty("thumb", t.get("thumb").getAsString());
            plan.addProperty("url", s.base + "/market/plan.html?id=" + id);
            plan.addProperty("eurl", s.base + "/market/template.html?id=" + t.get("id").getAsString() + "&plan=" + id);
            plan.addProperty("integral", t.get("integral").getAsString());
            plan.addProperty("views", "0");
            plan.addProperty("prompt", "进行中");
            plan.addProperty("prompt_status", "0");
            plan.addProperty("paid", true); // 保存时已扣积分，分享时不再扣
            JsonObject share = new JsonObject();
            share.addProperty("img", t.get("thumb").getAsString());
            share.addProperty("url", plan.get("url").getAsString());
            share.addProperty("title", title);
            share.addProperty("desc", c.param("desc"));
            share.addProperty("remark", "分享给好友，一起来参加");
            plan.add("share", share);
            s.list("my_marketing").add(plan);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            return data;
        });
    }

    /** Copies of the rows, each page address of the field carrying the session. */
    static JsonArray withSession(JsonArray rows, String field, String rsid) {
        JsonArray copy = rows.deepCopy();
        for (JsonElement row : copy) {
            JsonObject o = row.getAsJsonObject();
            o.addProperty(field, o.get(field).getAsString() + "&rsid=" + rsid);
        }
        return copy;
    }

    static JsonObject template(ReplacementServer s, String id) {
        JsonObject t = s.find("templates", "id", id);
        if (t == null) {
            throw new ReplacementServer.ApiError(1, "模板不存在");
        }
        return t;
    }

    /** A small page: title, picture, text. */
    static byte[] page(String title, String text, String img) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><img src=\"" + img + "\" width=\"100%\"><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** One of the user's plans, else code 1. */
    static JsonObject plan(ReplacementServer s, ReplacementServer.Call c, String id) {
        JsonObject plan = s.find("my_marketing", "id", id);
        if (plan == null || !plan.get("uid").getAsString().equals(c.uid())) {
            throw new ReplacementServer.ApiError(1, "方案不存在");
        }
        return plan;
    }
}
