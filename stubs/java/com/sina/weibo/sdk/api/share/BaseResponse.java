package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseResponse: the answer to a Weibo share, only passed along here.
 */
public class BaseResponse {
}
