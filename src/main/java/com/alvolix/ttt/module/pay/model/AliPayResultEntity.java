/*
 * Splits the raw string on ';' and fills each field from the part whose key prefix matches, taking
 * the text between "key={" and that part's last '}'. Empty or null input leaves all three fields
 * null. toString rebuilds the same key={value} form from the parsed fields.
 */
package com.alvolix.ttt.module.pay.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask 返回的 "resultStatus={9000};memo={...};result={...}"，
 * resultStatus 为 "9000" 表示支付成功
 */
public class AliPayResultEntity {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResultEntity(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }

        for (String param : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result" and would otherwise be stored in result.
            if (param.startsWith("resultStatus")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = getValue(param, "result");
            } else if (param.startsWith("memo")) {
                memo = getValue(param, "memo");
            }
        }
    }

    // key={value} 中取出 value
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For "memo={ok}" with key memo, the prefix ends at index 6 and the last '}' is at 8,
        // giving "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

}
