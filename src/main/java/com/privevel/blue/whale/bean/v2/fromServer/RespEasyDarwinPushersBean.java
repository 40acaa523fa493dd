/*
 * Paged list of pushers: a total count plus one row each with id, transport type, URLs, byte
 * counters, start time and online count.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

import java.util.List;

public class RespEasyDarwinPushersBean {

    public int total;
    public List<Info> rows;

    public class Info {
        public String id;
        public String transType;
        public String url;
        public String source;
        public String path;
        public long inBytes;
        public long outBytes;
        public String startAt;
        public int onlines;
    }
}
