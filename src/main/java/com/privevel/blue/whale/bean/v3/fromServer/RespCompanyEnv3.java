/*
 * Reads a server list of company environments and extracts their URLs. getAllUrl collects the
 * distinct URLs, and getDefaultUrl picks the first one flagged as default. Both return null when
 * the list is absent or empty.
 */
package com.privevel.blue.whale.bean.v3.fromServer;

import java.util.HashSet;
import java.util.Set;

/**
 * 公司环境地址列表
 */

public class RespCompanyEnv3 {

    public Data data;
    public String msg;
    public int status;

    public Set<String> getAllUrl() {
        if (data == null || data.companyEnvList == null || data.companyEnvList.length == 0) {
            return null;
        }

        // A HashSet drops duplicate URLs and keeps no order.
        Set<String> set = new HashSet<>();

        for (CompanyEnv env : data.companyEnvList) {
            set.add(env.envUrl);
        }

        return set;
    }

    public String getDefaultUrl() {
        if (data == null || data.companyEnvList == null || data.companyEnvList.length == 0) {
            return null;
        }

        for (CompanyEnv env : data.companyEnvList) {
            // The first entry whose defaulted is 1 wins; with no entry flagged, the result is
            // null.
            if (env.defaulted == 1) {
                return env.envUrl;
            }
        }

        return null;
    }

    public static class Data {
        public CompanyEnv[] companyEnvList;

    }

    public static class CompanyEnv {
        public String companyId;
        public int defaulted;
        public String envName;
        public String envUrl;
    }
}
