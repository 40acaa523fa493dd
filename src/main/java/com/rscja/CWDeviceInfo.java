/*
 * Works out, once per process, which hardware team the device belongs to and keeps its model
 * fields. The private constructor reads the system property ro.cw.model through reflection and
 * splits it into platform, CPU type and model. It sets team from the model string, then asks the
 * matching DeviceConfiguration class for modelAndCpu. getDeviceInfo builds the instance on its
 * first call and returns the cached one afterwards. The getters only read what the constructor
 * stored.
 */
package com.rscja;

import android.text.TextUtils;

import com.rscja.team.mtk.DeviceConfiguration_mtk;
import com.rscja.team.qcom.DeviceConfiguration_qcom;

import java.lang.reflect.Method;

public class CWDeviceInfo {
    private String model;//型号
    private String cpuType;
    private String platform;

    public String getCpuType() {
        return cpuType;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    private CWDeviceInfo(){
        String cwModel="";
        try {
            // android.os.SystemProperties is reached by reflection; any exception, or a null
            // result, leaves cwModel empty, which the next check treats as QCOM.
            Class cls = Class.forName("android.os.SystemProperties");
            Method getCw = cls.getDeclaredMethod("get",String.class);
            cwModel=(String) getCw.invoke(null, "ro.cw.model");
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(cwModel)){
            team = TEAM_QCOM;
        }else{
            // property format: platform.cpuType.model
            String cw[] = cwModel.split("\\.");
            // The value needs at least three dot-separated parts, or cw[2] throws out of the
            // constructor and no instance is cached; for "mtk.6765.c72", model becomes "C72",
            // cpuType "6765" and platform "mtk".
            model = cw[2].toUpperCase();
            cpuType = cw[1].toLowerCase();
            platform = cw[0].toLowerCase();

            // isQcom runs first, so a model that matches both lists ends up QCOM: "MC50" contains
            // the MTK entry "C5" but is caught by the QCOM check. A model on neither list leaves
            // team at its default 0, which matches neither constant.
            if(isQcom(platform, cpuType, model)){
                team = TEAM_QCOM;
            }else if (isMTK(platform, cpuType, model)){
                team = TEAM_MTK;
            }
        }

        // Every team other than QCOM, including 0, takes the MTK configuration here.
        if(team == TEAM_QCOM){
            modelAndCpu = DeviceConfiguration_qcom.getModel();
        }else{
            modelAndCpu = DeviceConfiguration_mtk.getModel();
        }
    }

    private String TAG = "DeviceInfo";

    public static final int TEAM_QCOM = 2;
    public static final int TEAM_MTK = 1;

    private int team;//项目组

    private static CWDeviceInfo deviceInfo;

    private String modelAndCpu;
    public String getModelAndCpu(){
        return modelAndCpu;
    }

    public static CWDeviceInfo getDeviceInfo(){
        if(deviceInfo == null){
            deviceInfo = new CWDeviceInfo();
        }
        return deviceInfo ;
    }

    public int getTeam() {
        return team;
    }

    private boolean isMTK(String platform,String cpuType,String model){
        // These are substring checks on the upper-cased model, so any model containing one of the
        // entries, such as "CW103" or "C55", counts as MTK.
        if(model != null
                && (model.contains("C70") || model.contains("C71") || model.contains("C72") || model.contains("C75") || model.contains("C76")
                || model.contains("C6000")
                || model.contains("C90")
                || model.contains("HCE600")
                || model.contains("C5")
                || model.contains("CW103")
                || model.contains("CW95")
                || model.contains("CW102")
        )){
            return true;
        }
        return false;
    }

    private boolean isQcom(String platform,String cpuType,String model){
        // Every entry is a substring check except "C60", which uses matches and so needs the whole
        // model to equal "C60"; "C6000" therefore fails here and is picked up by isMTK.
        if(model != null
                && (model.contains("P80")
                || model.contains("C66")
                || model.contains("C61")
                || model.matches("C60") || model.contains("H100Q")
                || model.contains("A8")
                || model.contains("A4")
                || model.contains("C4050")
                || model.contains("MC50")
                )){
            return true;
        }
        return false;
    }

    /**
     * 手持机型号
     */
    public static final String PLATFORM_MTK = "mtk";
    public static final String PLATFORM_QCOM = "qualcomm";

    public static String C70_6765 = "C70_6765";
    public static String C70_6763 = "C70_6763";
    public static String C70_6735 = "C70_6735";
    public static String C72_6765 = "C72_6765";
    public static String C72_6763 = "C72_6763";
    public static String C72_6735 = "C72_6735";
    public static String C71_6765 = "C71_6765";
    public static String C71_6763 = "C71_6763";
    //C60  MTK6765
    public static final String C60_MTK_6765_110 = "C60_6765_110";

    public static final String CW95_6762 = "CW95_6762";
    public static final String CW102_6762 = "CW102_6761";
    public static final String C90_6762_10 = "C90";
    public static final String C60_SMD450_100 = "C60_SMD450_100";
    public static final String C60_QCM2150_100 = "C60_QCM2150_100";
    public static final String C66_SMD450_90 = "C66_SMD450_90";
    public static final String C61_SMD450_90 = "C61_SMD450_90";
    public static final String C66P_SM6115_110 = "C66P_SM6115_110";
    public static final String C61P_SM6115_110 = "C61P_SM6115_110";
    public static final String MC50_4350_120 = "MC50_4350_120";
    public static final String P80_8953 = "P80_8953";
    public static final String P80_8953_90 = "P80_8953_90";
    public static final String H100_8953 = "H100_8953";
    public static final String C66_8953 = "C66_8953";

    public static final String C6000_6762 = "C6000_6762";
    public static String C6000_6735 = "C6000_6735";
    public static String C76_6735 = "C76_6735";
    public static String C76_6765 = "C76_6765";
    public static String C75_6765 = "C75_6765";
    public static String CW103_6765 = "CW103_6765";
    public static String H100_6735 = "H100_6735";
    public static String C5_6765 = "C5_6765";
}
