/*
 * Keeps the signed-in user's profile as string values in the shared-preferences file "user_info",
 * and a last-login phone and password in a separate "login_history" file, through
 * SharedPreferencesUtils. saveInfo writes every profile field, clearUserInfo overwrites the same
 * keys with blanks or zeros, and getLocalUserInfo reads them back into a new UserEntity.
 * isLogined, hasTag and the single-key getters read the same keys directly. The key strings are
 * repeated literally in each method, so adding or renaming a field means editing save, clear and
 * load alike.
 */
package com.alvolix.ttt.common.utils;

import android.content.Context;

import com.alvolix.ttt.module.my.model.UserEntity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;

public class UserUtils {

    private static final String TAG = "UserUtils";
    /**
     * Preference file name for the profile; every profile read and write in this class targets it.
     */
    private static final String USER_INFO = "user_info";
    /**
     * A separate preference file, so clearUserInfo leaves the saved phone and password in place.
     */
    private static final String SP_NAME_LOGIN_HISTORY = "login_history";

    /**
     * 保存用户信息
     *
     * @param context  上下文
     * @param userInfo 用户信息
     */
    public static void saveInfo(Context context, UserEntity userInfo) {
        // A null entity is handled as a logout: the stored profile is cleared instead of saved.
        if (userInfo == null) {
            clearUserInfo(context);
        } else {
            JLog.d(TAG, "saveUserInfo, userInfo:" + userInfo.toString());
            // One putString per field; the keys here must match those in clearUserInfo and
            // getLocalUserInfo, and a field missing from the load side is lost on reload.
            SharedPreferencesUtils.putString(context, USER_INFO, "uid", userInfo.getUid());
            SharedPreferencesUtils.putString(context, USER_INFO, "phone", userInfo.getPhone());
            SharedPreferencesUtils.putString(context, USER_INFO, "nickname", userInfo.getNickname());
            SharedPreferencesUtils.putString(context, USER_INFO, "sex", userInfo.getSex());
            SharedPreferencesUtils.putString(context, USER_INFO, "headimg", userInfo.getHeadimg());
            SharedPreferencesUtils.putString(context, USER_INFO, "user_type", userInfo.getUser_type());
            SharedPreferencesUtils.putString(context, USER_INFO, "score", userInfo.getScore());
            SharedPreferencesUtils.putString(context, USER_INFO, "wallet", userInfo.getWallet());
            SharedPreferencesUtils.putString(context, USER_INFO, "harvest", userInfo.getHarvest());
            SharedPreferencesUtils.putString(context, USER_INFO, "unread", userInfo.getUnread());
            SharedPreferencesUtils.putString(context, USER_INFO, "city_id", userInfo.getCity_id());
            SharedPreferencesUtils.putString(context, USER_INFO, "has_tag", userInfo.getHas_tag());
            SharedPreferencesUtils.putString(context, USER_INFO, "has_phone", userInfo.getHas_phone());
            SharedPreferencesUtils.putString(context, USER_INFO, "first", userInfo.getFirst());
            SharedPreferencesUtils.putString(context, USER_INFO, "rsid", userInfo.getRsid());
            SharedPreferencesUtils.putString(context, USER_INFO, "loginType", userInfo.getLoginType());
            SharedPreferencesUtils.putString(context, USER_INFO, "mytask", userInfo.getMytask());
            SharedPreferencesUtils.putString(context, USER_INFO, "need_code", userInfo.getNeed_code());
            SharedPreferencesUtils.putString(context, USER_INFO, "addviptime", userInfo.getAddviptime());
            SharedPreferencesUtils.putString(context, USER_INFO, "endviptime", userInfo.getEndviptime());
        }
    }

    /**
     * 清除用户信息
     *
     * @param context 上下文
     */
    public static void clearUserInfo(Context context) {
        JLog.d(TAG, "clearUserInfo...");
        // Most keys are blanked to "", which makes isLogined return false because uid and rsid
        // become empty.
        SharedPreferencesUtils.putString(context, USER_INFO, "uid", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "phone", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "nickname", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "sex", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "headimg", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "user_type", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "score", "");
        // wallet, harvest and unread are reset to "0" rather than "", so after logout they read
        // back the same as their read defaults.
        SharedPreferencesUtils.putString(context, USER_INFO, "wallet", "0");
        SharedPreferencesUtils.putString(context, USER_INFO, "harvest", "0");
        SharedPreferencesUtils.putString(context, USER_INFO, "unread", "0");
        SharedPreferencesUtils.putString(context, USER_INFO, "city_id", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "has_tag", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "has_phone", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "first", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "rsid", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "loginType", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "mytask", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "need_code", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "addviptime", "");
        SharedPreferencesUtils.putString(context, USER_INFO, "endviptime", "");
    }

    /**
     * 获取本地缓存用户信息
     *
     * @param context 上下文
     */
    public static UserEntity getLocalUserInfo(Context context) {
        // Defaults differ by key: uid, phone, nickname, headimg, has_tag, has_phone, first, rsid,
        // loginType and mytask fall back to "", while the other ten keys fall back to "0".
        String uid = SharedPreferencesUtils.getString(context, USER_INFO, "uid", "");
        String phone = SharedPreferencesUtils.getString(context, USER_INFO, "phone", "");
        String nickname = SharedPreferencesUtils.getString(context, USER_INFO, "nickname", "");
        String sex = SharedPreferencesUtils.getString(context, USER_INFO, "sex", "0");
        String headimg = SharedPreferencesUtils.getString(context, USER_INFO, "headimg", "");
        String user_type = SharedPreferencesUtils.getString(context, USER_INFO, "user_type", "0");
        String score = SharedPreferencesUtils.getString(context, USER_INFO, "score", "0");
        String wallet = SharedPreferencesUtils.getString(context, USER_INFO, "wallet", "0");
        String harvest = SharedPreferencesUtils.getString(context, USER_INFO, "harvest", "0");
        String unread = SharedPreferencesUtils.getString(context, USER_INFO, "unread", "0");
        String city_id = SharedPreferencesUtils.getString(context, USER_INFO, "city_id", "0");
        String has_tag = SharedPreferencesUtils.getString(context, USER_INFO, "has_tag", "");
        String has_phone = SharedPreferencesUtils.getString(context, USER_INFO, "has_phone", "");
        String first = SharedPreferencesUtils.getString(context, USER_INFO, "first", "");
        String rsid = SharedPreferencesUtils.getString(context, USER_INFO, "rsid", "");
        String loginType = SharedPreferencesUtils.getString(context, USER_INFO, "loginType", "");
        String mytask = SharedPreferencesUtils.getString(context, USER_INFO, "mytask", "");
        String need_code = SharedPreferencesUtils.getString(context, USER_INFO, "need_code", "0");
        String addviptime = SharedPreferencesUtils.getString(context, USER_INFO, "addviptime", "0");
        String endviptime = SharedPreferencesUtils.getString(context, USER_INFO, "endviptime", "0");

        // A new UserEntity is built on each call, so changes to it are stored only when it is
        // passed to saveInfo.
        UserEntity userInfo = new UserEntity();
        userInfo.setUid(uid);
        userInfo.setPhone(phone);
        userInfo.setNickname(nickname);
        userInfo.setSex(sex);
        userInfo.setHeadimg(headimg);
        userInfo.setUser_type(user_type);
        userInfo.setScore(score);
        userInfo.setWallet(wallet);
        userInfo.setHarvest(harvest);
        userInfo.setUnread(unread);
        userInfo.setCity_id(city_id);
        userInfo.setFirst(first);
        userInfo.setHas_tag(has_tag);
        userInfo.setHas_phone(has_phone);
        userInfo.setRsid(rsid);
        userInfo.setLoginType(loginType);
        userInfo.setMytask(mytask);
        userInfo.setNeed_code(need_code);
        userInfo.setAddviptime(addviptime);
        userInfo.setEndviptime(endviptime);
        return userInfo;
    }


    /**
     * Reads only the uid key and returns "" when none is stored.
     */
    public static String getLocalUid(Context context) {
        return SharedPreferencesUtils.getString(context, USER_INFO, "uid", "");
    }

    public static String getLocalRSid(Context context) {
        return SharedPreferencesUtils.getString(context, USER_INFO, "rsid", "");
    }

    /**
     * The level is the stored user_type, or "0" when absent.
     */
    public static String getLocalLevel(Context context) {
        return SharedPreferencesUtils.getString(context, USER_INFO, "user_type", "0");
    }

    /**
     * Logged in means a non-empty uid and rsid and a need_code other than "1"; e.g. uid "42" and a
     * non-empty rsid give true with need_code "0" and false with "1". A never-written need_code
     * defaults to "0" and does not block login.
     */
    public static boolean isLogined(Context context) {
        String uid = SharedPreferencesUtils.getString(context, USER_INFO, "uid", "");
        String rsid = SharedPreferencesUtils.getString(context, USER_INFO, "rsid", "");
        String need_code = SharedPreferencesUtils.getString(context, USER_INFO, "need_code", "0");
        //为空或者need_code=1说明要清空用户信息,需要重新登录的
        return !Utils.isEmpty(uid) && !Utils.isEmpty(rsid) && !"1".equals(need_code);
    }

    public static boolean hasTag(Context context) {
        String has_tag = SharedPreferencesUtils.getString(context, USER_INFO, "has_tag", "0");
        // Any non-empty value other than "0" counts as having tags: "1" gives true, while "0" or
        // the "" written by clearUserInfo gives false.
        return !Utils.isEmpty(has_tag) && !"0".equals(has_tag);
    }

    public static void setHasTag(Context context, String has) {
        // Stores the string as given; hasTag decides how it is read.
        SharedPreferencesUtils.putString(context, USER_INFO, "has_tag", has);
    }

    /********保存登录历史********/
    public static void saveLoginHistory(Context context, String phone, String pwd) {
        // Writes to login_history and overwrites the previous entry, so only one phone and
        // password pair is kept.
        SharedPreferencesUtils.putString(context, SP_NAME_LOGIN_HISTORY, "phone", phone);
        SharedPreferencesUtils.putString(context, SP_NAME_LOGIN_HISTORY, "pwd", pwd);
    }


    /**
     * Returns "" when no history has been saved.
     */
    public static String getLoginHistoryPhone(Context context) {
        return SharedPreferencesUtils.getString(context, SP_NAME_LOGIN_HISTORY, "phone", "");
    }

    public static String getLoginHistoryPwd(Context context) {
        return SharedPreferencesUtils.getString(context, SP_NAME_LOGIN_HISTORY, "pwd", "");
    }


}
