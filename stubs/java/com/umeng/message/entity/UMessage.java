package com.umeng.message.entity;

import java.util.Map;

/**
 * Stand-in for the UMeng push SDK's UMessage: one pushed message.
 */
public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public Map<String, String> extra;
}
