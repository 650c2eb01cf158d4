package com.umeng.message.entity;

import java.util.Map;

/**
 * Stand-in for the push SDK (com.umeng, not served by any registry): a delivered message, with its custom payload
 * and its extra key/value pairs.
 */
public class UMessage {

    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;
}
