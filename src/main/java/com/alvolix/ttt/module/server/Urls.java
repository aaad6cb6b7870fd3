/*
 * Holds relative API paths and turns them into full URLs. getUrl prepends the formal or test base
 * chosen by USE_FORMAL_SERVER, then host optionally swaps the scheme and host for the value of the
 * ttt.server system property. The version segment in the base URL is kept by that swap.
 */
package com.alvolix.ttt.module.server;

public class Urls {
    /**
     * 是否使用正式服务器
     * true         使用正式服务器
     * false        使用测试服务器
     */
    public static final boolean USE_FORMAL_SERVER = true;


    /**
     * Both bases end in a version segment and a slash, and getUrl joins subUrl directly, so paths
     * must not start with a slash.
     */
    public static final String SERVER_FORMAL_IP = "https://api.formal-server.example/v1.1.0/";
    public static final String SERVER_TEST_IP = "http://api.test-server.example/v1.1.0/";

    /**
     * Like the paths below, this is relative and becomes a full URL only through getUrl.
     */
    public static String AD_URL = "adv.php";

    //标签-----------------

    public static String TAGS_TRADE = "Tags/trade";
    public static String TAGS_HOT = "Tags/hot";
    public static String TAGS_UPDATE = "Tags/update";
    public static String TAGS_MY_TAGS = "Tags/myTags";

    //我的商品-------------

    public static String MYPRODUCTS_ADD = "MyProducts/add";
    public static String MYPRODUCTS_DELETE = "MyProducts/delete";
    public static String MYPRODUCTS_DETAIL = "MyProducts/detail";
    public static String MYPRODUCTS_UPDATE = "MyProducts/update";
    public static String MYPRODUCTS_LISTS = "MyProducts/lists";

    //个人中心


    public static String PCENTER_FEEDBACK = "Pcenter/feedback";
    public static String PCENTER = "Pcenter";
    public static String PCENTER_MYSCORE = "Pcenter/myScore";
    public static String PCENTER_USEREDIT = "Pcenter/userEdit";
    public static String PCENTER_SCOREDETAIL = "Pcenter/scoreDetail";
    public static String PCENTER_INVITEFRIEND = "Pcenter/inviteFriend";

    //刷单
    public static String TASK_INFO = "Task/info";
    public static String TASK_INDEX = "Task/index";
    public static String TASK_PICS = "Task/pics";


    //我的钱包
    public static String CREDIT_INDEX = "credit/index";


    //VIP
    public static String SUPERVIP_MENULIST = "SuperVip/menuList";
    public static String SUPERVIP_CREATEORDER = "SuperVip/createOrder";
    public static String SUPERVIP_WXPAYORDER = "SuperVip/wxPayOrder";
    public static String SUPERVIP_ALIPAYORDER = "SuperVip/aliPayOrder";


    public static String WALLET_INDEX = "wallet/index";
    public static String WALLET_DETAIL = "Wallet/detail";
    public static String WALLET_CHECK = "Wallet/check";
    public static String WALLET_ADD_WIDTHDRAW = "Wallet/addWidthDraw";
    public static String WALLET_APPLY = "Wallet/apply";


    /*******************************************************************************************************/

    /**
     * 登录
     */
    public static final String LOGIN_PHONE = "Login/phone";
    /**
     * 微信登录
     */
    public static final String WX_LOGIN = "Login/wechat";

    /**
     * QQ登录
     */
    public static final String QQ_LOGIN = "Login/qq";


    /**
     * 微信，确认
     * 绑定手机号或者填写邀请码
     */
    public static final String WX_LOGIN_PARAMSWAY = "Login/wxParamsWay";

    /**
     * 微信,绑定手机号
     */
    public static final String LOGIN_BINDING = "Login/binding";

    /**
     * 注册第一步
     */
    public static final String REGISTER_INDEX = "Register/index";

    /**
     * 忘记密码 设置密码
     */
    public static final String FORGET_INDEX = "Forget/index";


    /**
     * 系统退出
     */
    public static final String PCENTER_LOGOUT = "Pcenter/logout";


    public static final String API_CHECK_CODE = "Api/checkCode";

    public static final String USER_CHECK_CODE = "User/checkCode"; //验证手机是否可用
    public static final String API_SEND_CODE = "Api/sendCode"; //验证码发送

    public static final String UPDATE_URL = "Pcenter/update";

    /*******************************************************************************************************/
    /**
     * 获取指定url
     */
    public static String getUrl(String subUrl) {
        // Example: getUrl(LOGIN_PHONE) builds SERVER_FORMAL_IP + "Login/phone", then passes it
        // through host before returning.
        String url;
        if (USE_FORMAL_SERVER) { //使用正式服务器
            url = SERVER_FORMAL_IP + subUrl;
        } else { //使用测试服务器
            url = SERVER_TEST_IP + subUrl;
        }

        return host(url);
    }

    /**
     * 服务器替换：系统属性 ttt.server（如 http://127.0.0.1:8080）替换url的协议和主机，未设置时原样返回
     */
    public static String host(String url) {
        // Read again on every call, so setting or clearing the property affects every later URL
        // without a restart.
        String server = System.getProperty("ttt.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server);
    }

}
