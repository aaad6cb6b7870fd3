/*
 * Adds phone-and-password, WeChat and QQ login, SMS-code, registration, password-reset, binding,
 * invite-code and logout routes. A WeChat or QQ identity gets a user on its first login. Any route
 * that runs checkSms needs an earlier Api/sendCode for the same phone, because the code is looked
 * up in smsCodes. New users are deep copies of the first entry in "users" with their fields reset,
 * so that list must not be empty.
 */
package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Replacement server: login, registration, SMS codes, phone binding, invite codes and logout.
 * Passwords arrive as MD5 and are kept as MD5; SMS codes are recorded in ReplacementServer.smsCodes.
 */
class LoginApi {
    static void register(ReplacementServer s) {
        s.route("Login/phone", false, c -> {
            JsonObject user = s.find("users", "phone", c.need("phone"));
            if (user == null || !user.get("password").getAsString().equals(c.param("password"))) {
                throw new ReplacementServer.ApiError(1, "手机号或密码错误");
            }
            return s.login(user);
        });
        // 微信授权码登录：授权码对应的是微信账号（此处即替身返回的那个账号）
        s.route("Login/wechat", false, c -> {
            c.need("code");
            return s.login(user(s, "unionid", "unionid_weixin", "微信用户"));
        });
        s.route("Login/wxParamsWay", false, c -> {
            c.need("access_token");
            c.need("openid");
            return s.login(user(s, "unionid", c.need("unionid"), "微信用户"));
        });
        s.route("Login/qq", false, c -> {
            c.need("access_token");
            return s.login(user(s, "qq_openid", c.need("openid"), "QQ用户"));
        });
        s.route("Api/sendCode", false, c -> {
            String phone = c.need("phone");
            boolean exists = s.find("users", "phone", phone) != null;
            if ("register".equals(c.param("type")) && exists) {
                throw new ReplacementServer.ApiError(1, "该手机号已注册");
            }
            if ("forget".equals(c.param("type")) && !exists) {
                throw new ReplacementServer.ApiError(1, "该手机号未注册");
            }
            s.sendSms(phone);
            return null;
        });
        s.route("Api/checkCode", false, c -> {
            checkSms(s, c);
            return null;
        });
        s.route("Register/index", false, c -> {
            checkSms(s, c);
            if (s.find("users", "phone", c.param("phone")) != null) {
                throw new ReplacementServer.ApiError(1, "该手机号已注册");
            }
            JsonObject user = newUser(s, "用户" + c.param("phone").substring(7));
            user.addProperty("phone", c.param("phone"));
            user.addProperty("password", c.need("password"));
            return null;
        });
        s.route("Forget/index", false, c -> {
            checkSms(s, c);
            JsonObject user = s.find("users", "phone", c.param("phone"));
            if (user == null) {
                throw new ReplacementServer.ApiError(1, "该手机号未注册");
            }
            user.addProperty("password", c.need("password"));
            return null;
        });
        s.route("Login/binding", false, c -> {
            checkSms(s, c);
            JsonObject user = s.find("users", "uid", c.need("uid"));
            if (user == null) {
                throw new ReplacementServer.ApiError(1, "用户不存在");
            }
            user.addProperty("phone", c.param("phone"));
            user.addProperty("has_phone", "1");
            return null;
        });
        s.route("User/checkCode", false, c -> {
            JsonObject user = s.find("users", "uid", c.param("uid"));
            boolean known = false;
            for (JsonElement code : s.list("invite_codes")) {
                known |= code.getAsString().equals(c.param("code"));
            }
            if (user == null || !known) {
                throw new ReplacementServer.ApiError(1, "邀请码错误");
            }
            user.addProperty("need_code", "0");
            return null;
        });
        s.route("Pcenter/logout", true, c -> {
            s.sessions.values().remove(c.uid());
            return null;
        });
    }

    /** The SMS code sent to the phone must match. */
    private static void checkSms(ReplacementServer s, ReplacementServer.Call c) {
        String sent = s.smsCodes.get(c.need("phone"));
        if (sent == null || !sent.equals(c.param("code"))) {
            throw new ReplacementServer.ApiError(1, "验证码错误");
        }
    }

    /** The user of a third-party identity, made on its first login (no phone yet). */
    private static JsonObject user(ReplacementServer s, String field, String id, String nickname) {
        JsonObject user = s.find("users", field, id);
        if (user == null) {
            user = newUser(s, nickname);
            user.addProperty(field, id);
            user.addProperty("phone", "");
            user.addProperty("has_phone", "0");
        }
        return user;
    }

    private static JsonObject newUser(ReplacementServer s, String nickname) {
        JsonObject user = s.list("users").get(0).getAsJsonObject().deepCopy();
        user.addProperty("uid", s.nextId("users", "uid"));
        user.addProperty("nickname", nickname);
        for (String zero : new String[]{"score", "has_tag", "harvest", "need_code", "sex"}) {
            user.addProperty(zero, "0");
        }
        user.add("tags", new JsonArray());
        user.addProperty("wallet", "0.00");
        user.addProperty("first", "1");
        user.addProperty("has_phone", "1");
        user.addProperty("password", "");
        s.list("users").add(user);
        return user;
    }
}
