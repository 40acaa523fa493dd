/*
 * Websocket message with a type and a message; known type values are pong, openDebug and
 * closeDebug.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

import app.bean.JsonBean2;

public class RespWebSocketBean extends JsonBean2 {

    public static final String TYPE_PONG = "pong";
    public static final String TYPE_OPEN_DEBUG = "openDebug";
    public static final String TYPE_CLOSE_DEBUG = "closeDebug";

    public String type;
    public String msg;
}
