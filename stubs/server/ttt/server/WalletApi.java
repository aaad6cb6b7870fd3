/*
 * Registers wallet routes on the given server: two static title-only pages, a summary that totals
 * the caller's withdrawals by status, a newest-first paged wallet log, a check that needs at least
 * one whole yuan, an SMS-code-checked add or edit of the caller's single withdrawal account, and
 * an apply step that deducts whole yuan from the balance and appends a pending withdrawal and a
 * log entry.
 */
package ttt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Replacement server: the wallet (balance in the user's "wallet", withdrawals in progress and done, the
 * wallet log), the Alipay withdrawal account (set after an SMS code) and withdrawal applications.
 */
class WalletApi {
    static void register(ReplacementServer s) {
        s.file("/wallet/help.html", page("提现常见问题"));
        s.file("/wallet/earn.html", page("如何赚钱"));
        s.route("wallet/index", true, c -> {
            JsonObject data = s.state.getAsJsonObject("wallet_page").deepCopy();
            double[] sums = new double[2]; // 0 提现中，1 已提现
            for (JsonElement e : s.filter("withdrawals", "uid", c.uid())) {
                sums[e.getAsJsonObject().get("status").getAsInt()] += e.getAsJsonObject().get("price").getAsDouble();
            }
            data.addProperty("balance", c.user.get("wallet").getAsString());
            data.addProperty("succing", money(sums[0]));
            data.addProperty("succed", money(sums[1]));
            return data;
        });
        // 钱包明细：新的在前
        s.route("Wallet/detail", true, c -> {
            JsonArray mine = s.filter("wallet_log", "uid", c.uid());
            JsonArray newest = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                newest.add(mine.get(i));
            }
            return s.page(newest, c.param("p"));
        });
        // 能否提现：余额满1元；可提现金额取整元，带上提现账号（没有时只有金额）
        s.route("Wallet/check", true, c -> {
            int money = (int) c.user.get("wallet").getAsDouble();
            if (money < 1) {
                throw new ReplacementServer.ApiError(1, "余额满1元才可提现");
            }
            JsonObject account = s.find("wallet_accounts", "uid", c.uid());
            JsonObject data = account == null ? new JsonObject() : account.deepCopy();
            data.addProperty("apply_money", String.valueOf(money));
            return data;
        });
        // 添加（不带 accountId）或修改（带自己账号的 accountId）提现支付宝账号，验证码为发到本人手机的那个
        s.route("Wallet/addWidthDraw", true, c -> {
            String sent = s.smsCodes.get(c.user.get("phone").getAsString());
            if (sent == null || !sent.equals(c.param("code"))) {
                throw new ReplacementServer.ApiError(1, "验证码错误");
            }
            JsonObject account = s.find("wallet_accounts", "uid", c.uid());
            if (!c.param("accountId").equals(account == null ? "" : account.get("id").getAsString())) {
                throw new ReplacementServer.ApiError(1, "提现账号有误");
            }
            if (account == null) {
                account = new JsonObject();
                account.addProperty("id", s.nextId("wallet_accounts", "id"));
                account.addProperty("uid", c.uid());
                s.list("wallet_accounts").add(account);
            }
            account.addProperty("withdraw_account", c.need("alipay_account"));
            account.addProperty("withdraw_name", c.need("alipay_truename"));
            return null;
        });
        // 申请提现：整元，不超过余额；从余额扣除，记为提现中
        s.route("Wallet/apply", true, c -> {
            JsonObject account = s.find("wallet_accounts", "id", c.need("withdraw_id"));
            if (account == null || !account.get("uid").getAsString().equals(c.uid())) {
                throw new ReplacementServer.ApiError(1, "提现账号有误");
            }
            double balance = c.user.get("wallet").getAsDouble();
            int price = c.need("price").matches("[0-9]{1,9}") ? Integer.parseInt(c.param("price")) : 0;
            if (price < 1 || price > balance) {
                throw new ReplacementServer.ApiError(1, "提现金额有误");
            }
            c.user.addProperty("wallet", money(balance - price));
            JsonObject withdrawal = new JsonObject();
            withdrawal.addProperty("id", s.nextId("withdrawals", "id"));
            withdrawal.addProperty("uid", c.uid());
            withdrawal.addProperty("price", String.valueOf(price));
            withdrawal.addProperty("status", "0");
            s.list("withdrawals").add(withdrawal);
            JsonObject log = new JsonObject();
            log.addProperty("uid", c.uid());
            log.addProperty("txt", "提现到支付宝");
            log.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            log.addProperty("score", "-" + money(price));
            s.list("wallet_log").add(log);
            return null;
        });
    }

    private static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    private static byte[] page(String title) {
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
