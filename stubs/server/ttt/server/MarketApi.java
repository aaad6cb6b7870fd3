package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Replacement server: marketing templates and each user's marketing plans.
 */
class MarketApi {
    static void register(ReplacementServer s) {
        s.route("Marketing/getMarketLists", true, c -> s.list("templates"));
        // 我的营销方案：type=normal 只要进行中的
        s.route("Marketing/myMarketLists", true, c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement plan : s.filter("my_marketing", "uid", c.uid())) {
                if (!"normal".equals(c.param("type")) || "0".equals(plan.getAsJsonObject().get("prompt_status").getAsString())) {
                    mine.add(plan);
                }
            }
            return s.page(mine, c.param("p"));
        });
        s.route("Marketing/marketDel", true, c -> {
            s.list("my_marketing").remove(plan(s, c, c.need("id")));
            return new JsonObject();
        });
        s.route("Marketing/getShareDetail", true, c -> plan(s, c, c.need("m_index_id")).get("share"));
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
