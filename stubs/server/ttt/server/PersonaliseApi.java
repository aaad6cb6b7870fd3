/*
 * Serves hot and trade tags and the user's products from the in-memory state; a user toggles up to
 * five hot tags, and products are stored as sent.
 */
package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Replacement server: hot tags (each user's promotion tags, toggled one by one, at most 5), industry tags and
 * the user's products (pictures as uploaded URLs, industry tags by tid).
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
        // 我的产品（列表里的 thumb 为第一张图片）
        s.route("MyProducts/lists", true, c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.filter("products", "uid", c.uid())) {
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
        s.route("MyProducts/detail", true, c -> {
            JsonObject product = product(s, c);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"title", "content", "imgurls"}) {
                data.add(key, product.get(key));
            }
            JsonArray tags = new JsonArray();
            for (JsonElement tid : product.getAsJsonArray("tags")) {
                tags.add(s.find("trade_tags", "tid", tid.getAsString()));
            }
            data.add("tags", tags);
            return data;
        });
        s.route("MyProducts/add", true, c -> {
            JsonObject product = new JsonObject();
            product.addProperty("pid", s.nextId("products", "pid"));
            product.addProperty("uid", c.uid());
            s.list("products").add(save(c, product));
            return null;
        });
        s.route("MyProducts/update", true, c -> {
            save(c, product(s, c));
            return null;
        });
        s.route("MyProducts/delete", true, c -> {
            s.list("products").remove(product(s, c));
            return null;
        });
    }

    /** One of the user's products (pid), else code 1. */
    private static JsonObject product(ReplacementServer s, ReplacementServer.Call c) {
        JsonObject product = s.find("products", "pid", c.need("pid"));
        if (product == null || !product.get("uid").getAsString().equals(c.uid())) {
            throw new ReplacementServer.ApiError(1, "产品不存在");
        }
        return product;
    }

    /** Fills a product from the save request: pname, pdesc and the JSON arrays pimgurls and labels (tids). */
    private static JsonObject save(ReplacementServer.Call c, JsonObject product) {
        product.addProperty("title", c.need("pname"));
        product.addProperty("content", c.need("pdesc"));
        product.add("imgurls", new JsonParser().parse(c.need("pimgurls")));
        // The labels are stored without checking them against trade_tags, so detail gives null for
        // any tid that is not there.
        product.add("tags", new JsonParser().parse(c.need("labels")));
        return product;
    }
}
