package com.alipay.sdk.app;

/**
 * For tests only: makes the PayTask stand-in answer as a finished payment (resultStatus 9000), and back.
 */
public class PayTaskAnswers {
    private static final String UNPAID = PayTask.answer;

    public static void paid() {
        PayTask.answer = "resultStatus={9000};memo={};result={}";
    }

    public static void reset() {
        PayTask.answer = UNPAID;
    }
}
