/*
 * Wraps a list of required client software entries, each with a minimum version and messages for
 * when it is missing or outdated. The entries sit in body.bodyList, next to an errorCode.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * 检测客户端软件安装情况
 */
public class ReqCheckSoftwareBean {
    public int errorCode;
    public SoftwareList body;

    /**
     * Both holder classes are inner, non-static classes, so each instance is tied to an enclosing
     * ReqCheckSoftwareBean.
     */
    public class SoftwareList {
        public Software[] bodyList;
    }

    public class Software {
        /**应用id*/
        public String appId;
        /**检测位置*/
        public int detectionLocation;
        /**软件英文名*/
        public String softwareName;
        /**软件中文名*/
        public String softwareZhName;
        /**最小版本*/
        public String softwareVersion;
        /**类型*/
        public String softwareType;
        /**序号*/
        public int seqNo;
        /**未安装提示*/
        public String uninstalledMsg;
        /**版本过期提示*/
        public String outdatedVersion;


        @Override
        public String toString() {
            // Prints only the id, version, type and both messages; the names, location and seqNo
            // are left out.
            return "Software{" +
                    "appId='" + appId + '\'' +
                    ", softwareVersion='" + softwareVersion + '\'' +
                    ", softwareType='" + softwareType + '\'' +
                    ", uninstalledMsg='" + uninstalledMsg + '\'' +
                    ", outdatedVersion='" + outdatedVersion + '\'' +
                    '}';
        }
    }
}
