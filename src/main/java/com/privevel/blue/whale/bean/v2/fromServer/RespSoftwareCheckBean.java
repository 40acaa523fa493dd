/*
 * List of software check entries, each with app id, detection location and type, version strings,
 * names, a not-installed message and a sequence number.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

import java.util.List;

public class RespSoftwareCheckBean {

    public List<Software> list;

    public class Software {
        public String appId;
        public int detectionLocation;
        public int softwareType;
        public String outdatedVersion;
        public String softwareName;
        public String uninstalledMsg;
        public String softwareZhName;
        public int seqNo;
        public String softwareVersion;
    }
}
