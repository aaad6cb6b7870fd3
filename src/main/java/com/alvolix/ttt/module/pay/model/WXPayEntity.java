/*
 * Serializable holder for the order fields returned by the server, so it can travel through an
 * Intent to the screen that starts WeChat payment. Each field, timestamp included, is kept as a
 * string exactly as received; nothing here computes or checks a value.
 */
package com.alvolix.ttt.module.pay.model;

import java.io.Serializable;

/**
 * 微信支付下单结果，用于发起 PayReq
 */
public class WXPayEntity implements Serializable {

    private String partener_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;

    public String getPartener_id() {
        return partener_id;
    }

    public void setPartener_id(String partener_id) {
        this.partener_id = partener_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
