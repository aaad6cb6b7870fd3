package ttt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Replacement server: the welcome page's ad, the version check with its download file, and the web pages the web
 * page screen loads (seed-home.json).
 */
class HomeApi {
    static void register(ReplacementServer s) {
        // 启动页广告（另一个主机上的旧接口）：id 是广告位
        s.route("app/ver5.3.0/adv.php", false, c -> s.filter("welcome_ads", "id", c.need("id")));
        // 版本检查：v 低于最新版本时给出新版本信息，否则 url 为空
        s.route("Pcenter/update", false, c -> {
            JsonObject latest = s.state.getAsJsonObject("app_version");
            if (Integer.parseInt(c.need("v")) < latest.get("v").getAsInt()) {
                return latest;
            }
            JsonObject none = new JsonObject();
            none.addProperty("url", "");
            return none;
        });
        // 新版本的安装包：几KB的字节
        byte[] apk = new byte[6 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        s.file(s.state.getAsJsonObject("app_version").get("url").getAsString().replace(s.base, ""), apk);
        for (Map.Entry<String, JsonElement> page : s.state.getAsJsonObject("web_pages").entrySet()) {
            s.file(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
