/*
 * Registers the share-reward, daily-report, red-packet, article and content-plan routes on the
 * server, plus static HTML pages, all reading and changing the JSON lists in the server's shared
 * state. A share is rewarded once per uid/type/id key kept in the "shared" list: a content plan
 * earns 5 points, and a marketing plan not yet paid costs its integral. Saving a content plan with
 * extend=1 costs 10 points plus each chosen marketing plan's integral, and it writes the plan's
 * page right away; pages of plans already in the seed are written at registration. views() sums
 * the first n days and gives each day's share of the busiest one, with the busiest taken as at
 * least 1, so days of 30 and 60 views give percents 50 and 100. Missing articles, plans or report
 * kinds end the call with error code 1.
 */
package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Replacement server: articles, the daily report, content plans, statistics, the red packet and share rewards.
 */
class ArticleApi {
    /** 立即推广一篇文章的积分：固定部分，另加所选营销方案各自的积分 */
    static final int PROMOTE_POINTS = 10;

    static void register(ReplacementServer s) {
        // 分享奖励：内容方案（article）每个首次分享奖励5积分；营销方案（activity）保存时未付的，首次分享扣除其模板积分，不够时 code 4
        s.route("ShareReward", true, c -> {
            String key = c.uid() + "/" + c.need("reward_type") + "/" + c.need("reward_id");
            JsonArray shared = s.list("shared");
            JsonObject reward = new JsonObject();
            if (shared.contains(new com.google.gson.JsonPrimitive(key))) {
                reward.addProperty("toast", "copy".equals(c.param("share_type")) ? "" : "分享成功");
                return reward;
            }
            int points = 5;
            if ("activity".equals(c.param("reward_type"))) {
                JsonObject plan = s.state.has("my_marketing") ? s.find("my_marketing", "id", c.param("reward_id")) : null;
                points = plan == null || plan.has("paid") ? 0 : -(int) Double.parseDouble(plan.get("integral").getAsString());
            }
            s.addScore(c.user, points);
            shared.add(key);
            reward.addProperty("toast", points > 0 ? "分享成功，奖励" + points + "积分" : points < 0 ? "消耗" + -points + "积分" : "");
            return reward;
        });
        s.file("/article/skill.html", page("推广技巧", "<p>写一句吸引人的转发语，选好分享时间，阅读会更多。</p>"));
        for (JsonElement plan : s.list("conplans")) {
            s.file("/conplan/" + str(plan, "id") + ".html", planPage(s, plan.getAsJsonObject()));
        }

        // 首页日报：轮播、公告、弹窗广告、红包状态，以及按天汇总的推广成绩表
        s.route("index", true, c -> {
            JsonObject data = new JsonObject();
            JsonArray sheets = new JsonArray();
            for (JsonElement sheet : s.list("report_sheets")) {
                JsonArray statistics = new JsonArray();
                for (JsonElement kind : s.list("report_kinds")) {
                    String type = str(kind, "kind") + "/" + str(sheet, "days");
                    JsonObject figure = new JsonObject();
                    figure.addProperty("category_type", type);
                    figure.addProperty("category_name", str(kind, "name"));
                    figure.addProperty("category_num", sheet(s, type).get("num").getAsString());
                    statistics.add(figure);
                }
                JsonObject one = new JsonObject();
                one.addProperty("category_name", str(sheet, "name"));
                one.add("statistics", statistics);
                sheets.add(one);
            }
            data.add("sheet_list", sheets);
            data.add("images_ad", s.list("images_ad"));
            data.add("bulletin_ad", s.list("bulletin_ad"));
            data.add("popup_ad", s.state.get("popup_ad"));
            JsonObject packet = s.find("red_packets", "uid", c.uid());
            data.addProperty("is_receive", packet == null ? "1" : str(packet, "received"));
            return data;
        });
        // 拆红包：只能领一次，金额记入钱包
        s.route("Index/redRacket", true, c -> {
            JsonObject packet = s.find("red_packets", "uid", c.uid());
            if (packet == null || "1".equals(str(packet, "received"))) {
                throw new ReplacementServer.ApiError(1, "红包已领取");
            }
            packet.addProperty("received", "1");
            double wallet = Double.parseDouble(str(c.user, "wallet")) + Double.parseDouble(str(packet, "money"));
            c.user.addProperty("wallet", String.format(java.util.Locale.ROOT, "%.2f", wallet));
            JsonObject data = new JsonObject();
            data.addProperty("money", str(packet, "money"));
            return data;
        });
        // 推广成果：日报里一项统计（category_type 为 种类/天数）的每日明细
        s.route("Sheets/detailSheet", true, c -> sheet(s, c.need("category_type")));
        // 单个方案的浏览统计：nrfa 内容方案，yxfa 营销方案
        s.route("Sheets/viewSheet", true, c -> {
            JsonArray days;
            if ("nrfa".equals(c.need("type"))) {
                days = conplan(s, c, c.need("id")).getAsJsonArray("days");
            } else {
                MarketApi.plan(s, c, c.need("id"));
                JsonElement market = s.state.getAsJsonObject("market_days").get(c.param("id"));
                days = market == null ? new JsonArray() : market.getAsJsonArray();
            }
            return views(days, days.size(), "累计浏览");
        });

        // 文章列表：tid 为空时是推荐（全部），否则是该标签的文章；kw 按标题搜索
        s.route("Article/articleList", true, c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("articles")) {
                JsonObject article = e.getAsJsonObject();
                boolean tagged = c.param("tid").isEmpty()
                        || article.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(c.param("tid")));
                if (tagged && str(article, "title").contains(c.param("kw"))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"aid", "title", "thumb", "reads", "ctime"}) {
                        row.add(field, article.get(field));
                    }
                    JsonArray tags = new JsonArray();
                    for (JsonElement tid : article.getAsJsonArray("tags")) {
                        tags.add(s.find("hot_tags", "tid", tid.getAsString()));
                    }
                    row.add("tags", tags);
                    found.add(row);
                }
            }
            return s.page(found, c.param("p"));
        });
        // 文章详情：每看一次阅读数加一；marketNum 为用户的营销方案数
        s.route("Article/articleDetail", true, c -> {
            JsonObject article = article(s, c.need("aid"));
            article.addProperty("reads", String.valueOf(article.get("reads").getAsInt() + 1));
            JsonObject data = article.deepCopy();
            data.remove("tags");
            data.addProperty("marketNum", String.valueOf(s.filter("my_marketing", "uid", c.uid()).size()));
            return data;
        });

        // 生成内容方案：extend=0 预览（不扣积分，不进我的内容方案），extend=1 立即推广（扣积分）
        s.route("Conplan/conplanSave", true, c -> {
            JsonObject article = article(s, c.need("aid"));
            JsonArray mids = new JsonParser().parse(c.need("mids")).getAsJsonArray();
            int points = PROMOTE_POINTS;
            for (JsonElement mid : mids) {
                points += Integer.parseInt(str(MarketApi.plan(s, c, mid.getAsString()), "integral"));
            }
            boolean extend = "1".equals(c.param("extend"));
            if (extend) {
                s.addScore(c.user, -points);
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", s.nextId("conplans", "id"));
            plan.addProperty("uid", c.uid());
            plan.addProperty("aid", str(article, "aid"));
            plan.addProperty("aimg", c.param("aimg").isEmpty() ? str(article, "thumb") : c.param("aimg"));
            plan.addProperty("atitle", c.param("atitle").isEmpty() ? str(article, "title") : c.param("atitle"));
            plan.addProperty("mids", mids.toString());
            plan.addProperty("extend", extend ? "1" : "0");
            plan.add("days", new JsonArray());
            s.list("conplans").add(plan);
            s.file("/conplan/" + str(plan, "id") + ".html", planPage(s, plan));
            JsonObject skill = new JsonObject();
            skill.addProperty("url", s.base + "/article/skill.html");
            JsonObject spread = new JsonObject();
            spread.addProperty("id", str(plan, "id"));
            spread.add("share", share(s, plan));
            spread.add("skill", skill);
            JsonObject data = new JsonObject();
            data.addProperty("url", s.base + "/conplan/" + str(plan, "id") + ".html");
            data.add("spread", spread);
            return data;
        });
        // 我的内容方案（已推广的），新的在前
        s.route("Conplan/myConplanList", true, c -> {
            JsonArray mine = new JsonArray();
            JsonArray plans = s.filter("conplans", "uid", c.uid());
            for (int i = plans.size() - 1; i >= 0; i--) {
                JsonObject plan = plans.get(i).getAsJsonObject();
                if ("1".equals(str(plan, "extend"))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "aimg", "atitle"}) {
                        row.add(field, plan.get(field));
                    }
                    JsonArray days = plan.getAsJsonArray("days");
                    row.addProperty("today_views", days.size() == 0 ? "0" : str(days.get(0), "views"));
                    row.add("share", share(s, plan));
                    mine.add(row);
                }
            }
            return s.page(mine, c.param("p"));
        });
        s.route("Conplan/conplanDel", true, c -> {
            s.list("conplans").remove(conplan(s, c, c.need("id")));
            return new JsonObject();
        });
    }

    private static String str(JsonElement object, String field) {
        return object.getAsJsonObject().get(field).getAsString();
    }

    private static JsonObject article(ReplacementServer s, String aid) {
        JsonObject article = s.find("articles", "aid", aid);
        if (article == null) {
            throw new ReplacementServer.ApiError(1, "文章不存在");
        }
        return article;
    }

    /** One of the user's content plans, else code 1. */
    private static JsonObject conplan(ReplacementServer s, ReplacementServer.Call c, String id) {
        JsonObject plan = s.find("conplans", "id", id);
        if (plan == null || !str(plan, "uid").equals(c.uid())) {
            throw new ReplacementServer.ApiError(1, "内容方案不存在");
        }
        return plan;
    }

    /** The figure of the daily report for "kind/days" (days 0 = all): its total and its days. */
    private static JsonObject sheet(ReplacementServer s, String type) {
        String[] parts = type.split("/");
        JsonElement days = s.state.getAsJsonObject("report_days").get(parts[0]);
        if (days == null || parts.length != 2) {
            throw new ReplacementServer.ApiError(1, "没有这项统计");
        }
        int n = Integer.parseInt(parts[1]);
        String text = "";
        for (JsonElement sheet : s.list("report_sheets")) {
            if (str(sheet, "days").equals(parts[1])) {
                text = str(sheet, "name");
            }
        }
        for (JsonElement kind : s.list("report_kinds")) {
            if (str(kind, "kind").equals(parts[0])) {
                text += str(kind, "name");
            }
        }
        return views(days.getAsJsonArray(), n == 0 ? days.getAsJsonArray().size() : n, text);
    }

    /** {num, text, list[{ctime, views, percent}]} of the first n days; percent of the busiest day. */
    private static JsonObject views(JsonArray days, int n, String text) {
        int sum = 0;
        int max = 1;
        for (int i = 0; i < Math.min(n, days.size()); i++) {
            int views = days.get(i).getAsJsonObject().get("views").getAsInt();
            sum += views;
            max = Math.max(max, views);
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(n, days.size()); i++) {
            JsonObject day = days.get(i).getAsJsonObject().deepCopy();
            day.addProperty("percent", String.valueOf(day.get("views").getAsInt() * 100 / max));
            list.add(day);
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", String.valueOf(sum));
        data.addProperty("text", text);
        data.add("list", list);
        return data;
    }

    private static JsonObject share(ReplacementServer s, JsonObject plan) {
        JsonObject share = new JsonObject();
        share.addProperty("img", str(plan, "aimg"));
        share.addProperty("url", s.base + "/conplan/" + str(plan, "id") + ".html");
        share.addProperty("title", str(plan, "atitle"));
        share.addProperty("desc", str(article(s, str(plan, "aid")), "recommend"));
        share.addProperty("remark", "分享给好友，阅读越多，推广效果越好");
        return share;
    }

    /** The content plan's page: the article under its (edited) title and picture, then the marketing plans. */
    private static byte[] planPage(ReplacementServer s, JsonObject plan) {
        StringBuilder body = new StringBuilder("<img src=\"" + str(plan, "aimg") + "\"/>");
        body.append(str(article(s, str(plan, "aid")), "content"));
        for (JsonElement mid : new JsonParser().parse(str(plan, "mids")).getAsJsonArray()) {
            JsonObject market = s.find("my_marketing", "id", mid.getAsString());
            if (market != null) {
                body.append("<p><a href=\"").append(str(market, "url")).append("\">").append(str(market, "title")).append("</a></p>");
            }
        }
        return page(str(plan, "atitle"), body.toString());
    }

    private static byte[] page(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
