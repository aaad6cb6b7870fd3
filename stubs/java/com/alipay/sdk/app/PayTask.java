package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask (billing). No payment can be made here: pay() always answers
 * "cancelled" (resultStatus 6001) in Alipay's result format. Only a test in this package can change
 * the answer, through {@link #answer}.
 */
public class PayTask {
    /** pay() 的回答，只有同包的测试可以改 */
    static String answer = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
