/*
 * Response to a company code lookup: error code, message, and content with license data, flags,
 * app keys and a list of environment URLs.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

public class RespCompanyCodeBean {

    public int errorCode;
    public String msg;
    public ContentBean content;

    public static class ContentBean {
        public int licenseNumber;
        public int openDebug;
        public int logRecord;
        public String appId;
        public String appKey;
        public String licenseExpiredDate;
        public AppUrlBean[] appUrls;

        /**
         * Only 1 counts as on; 0 or any other value is off, and isOpenDebug follows the same rule.
         */
        public boolean isLogRecord() {
            return logRecord == 1;
        }

        public boolean isOpenDebug() {
            return openDebug == 1;
        }

        public static class AppUrlBean {
            public String appKey;
            public String downloadAdd;
            public int defaultAdd;
            public String logKey;
            public String verifyAdd;
            public String envName;
            public String envUrl;
        }
    }
}
