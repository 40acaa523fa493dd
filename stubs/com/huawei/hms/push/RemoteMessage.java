/*
 * Stand-in for Huawei HMS push (com.huawei.hms.push, not served): a received message, its data as
 * JSON text and its notification part (null for data-only messages).
 */
package com.huawei.hms.push;

import android.os.Bundle;

import org.json.JSONObject;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        String data = bundle.getString("data");
        return data != null ? data : new JSONObject().toString();
    }

    public Notification getNotification() {
        String body = bundle.getString("body");
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
