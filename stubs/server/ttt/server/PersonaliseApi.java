package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Replacement server: hot tags (each user's promotion tags, toggled one by one, at most 5), industry tags and
 * the user's products.
 */
class PersonaliseApi {
    static void register(ReplacementServer s) {
        s.route("Tags/hot", true, c -> s.list("hot_tags"));
        s.route("Tags/trade", true, c -> s.list("trade_tags"));
        // 我的热门标签（POST 和 GET 都用）
        s.route("Tags/myTags", true, c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement tid : c.user.getAsJsonArray("tags")) {
                mine.add(s.find("hot_tags", "tid", tid.getAsString()));
            }
            return mine;
        });
        // 选中/取消一个热门标签
        s.route("Tags/update", true, c -> {
            JsonArray tags = c.user.getAsJsonArray("tags");
            JsonElement tid = new com.google.gson.JsonPrimitive(c.need("hotlabel"));
            if (s.find("hot_tags", "tid", tid.getAsString()) == null) {
                throw new ReplacementServer.ApiError(1, "标签不存在");
            }
            if (!tags.remove(tid)) {
                if (tags.size() >= 5) {
                    throw new ReplacementServer.ApiError(1, "最多选择5个标签");
                }
                tags.add(tid);
            }
            c.user.addProperty("has_tag", tags.size() > 0 ? "1" : "0");
            return null;
        });
        products(s);
    }

    /** 我的产品列表（products：pid、uid、title、content、imgurls；thumb 为第一张图片） */
    private static void products(ReplacementServer s) {
        s.route("MyProducts/lists", true, c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.has("products") ? s.filter("products", "uid", c.uid()) : new JsonArray()) {
                JsonObject product = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"pid", "title", "content"}) {
                    item.add(key, product.get(key));
                }
                item.add("thumb", product.getAsJsonArray("imgurls").get(0));
                list.add(item);
            }
            return s.page(list, c.param("p"));
        });
    }
}
