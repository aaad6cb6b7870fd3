package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng share SDK's UMWeb: a web page shared as a link.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
