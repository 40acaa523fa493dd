/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served): a pushed message with its
 * content and key-value extras (a tapped notification carries it in the intent under "key_message").
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String content;
    private final HashMap<String, String> extra;

    public MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        this.extra = new HashMap<>(extra);
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "content={" + content + "}, extra={" + extra + "}";
    }
}
