package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Replacement server: articles, the daily report, content plans, statistics, the red packet and share rewards.
 */
class ArticleApi {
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
    }
}
