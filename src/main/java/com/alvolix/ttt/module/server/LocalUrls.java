/*
 * Holds fixed addresses of plain-text files under a debug folder on one local host, one per
 * feature such as login, invitations, score, wallet and VIP. Each address is the host constant
 * plus a file name, so the values are complete URLs.
 */
package com.alvolix.ttt.module.server;

public class LocalUrls {
    /**
     * Every constant below starts with this base. Changing it moves all of them, and it must keep
     * its trailing slash because the paths are joined without one.
     */
    private static final String IP = "http://192.168.6.101/";


    /**
     * 推广定制
     */
    public static final String TUI_GUANG_DING_ZHI = IP + "debug/tuiguangdingzhi.txt";
    /**
     * 注册 1.非邀请
     */
    public static final String SET_PWD = IP + "debug/setPwd.txt";
    /**
     * 登录
     */
    public static final String LOGIN = IP + "debug/login.txt";

    /**
     * 验证邀请码
     */
    public static final String CHECK_CODE = IP + "debug/checkCode.txt";

    /**
     * 检查手机号是否合法
     */
    public static final String CHECK_PHONE_NUM = IP + "debug/checkPhoneNum.txt";
    /**
     * 获取验证码
     */
    public static final String GET_CODE = IP + "debug/getCode.txt";


    /**
     * 邀请信息
     */
    public static final String INVITATION_INFO = IP + "debug/invitationInfo.txt";
    /**
     * 邀请结果
     */
    public static final String INVITATION_RESULT = IP + "debug/invitationResult.txt";
    /**
     * 检查升级
     */
    public static final String CHECK_UPDATE = IP + "debug/checkUpdate.txt";

    /**
     * 我的积分
     */
    public static final String MY_SCORE = IP + "debug/myScore.txt";
    /**
     * 积分明细
     */
    public static final String SCORE_DETAIL = IP + "debug/scoreDetail.txt";
    /**
     * 我的钱包
     */
    public static final String MY_WALLET = IP + "debug/myWallet.txt";
    /**
     * 钱包明细
     */
    public static final String WALLET_DETAIL = IP + "debug/walletDetail.txt";

    /**
     * 提现查询结果
     */
    public static final String TAKE_CASH_RESULT = IP + "debug/takeCashResult.txt";

    /**
     * VIP购买
     */
    public static final String VIP_INFOS = IP + "debug/vipInfos.txt";

    /**
     * 提现
     */
    public static final String WITHDRAWALS = IP + "debug/withdrawals.txt";
}
