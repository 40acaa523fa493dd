/*
 * A Foxconn-specific UHF reader that extends RFIDWithUHFUART and forwards screen block writes to a
 * team-specific delegate. The constructor picks the qcom or mtk delegate and keeps it in a static
 * field. It then registers that delegate with the base class through setIUHFOfAndroidUart, so
 * inherited operations use the same object.
 */
package com.rscja.custom;

import com.rscja.CWDeviceInfo;
import com.rscja.custom.interfaces.IUHFUartFoxconn;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.exception.ConfigurationException;
import com.rscja.team.mtk.custom.UHFUartFoxconn_mtk;
import com.rscja.team.qcom.custom.UHFUartFoxconn_qcom;

public class UHFUartFoxconn extends RFIDWithUHFUART implements IUHFUartFoxconn {

    private static IUHFUartFoxconn iuhfUartFoxconn;
    private static UHFUartFoxconn single;

    public static synchronized UHFUartFoxconn getInstance() {
        if (single == null) {
            synchronized (UHFUartFoxconn.class) {
                if (single == null) {
                    try {
                        single = new UHFUartFoxconn();
                    } catch (ConfigurationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return single;
    }

    private  UHFUartFoxconn() throws ConfigurationException {
        if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_QCOM) {
            iuhfUartFoxconn = UHFUartFoxconn_qcom.getInstance();
        } else if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_MTK) {
            iuhfUartFoxconn = UHFUartFoxconn_mtk.getInstance();
        }
        // If the team is neither QCOM nor MTK, null is registered here, and the write methods
        // below would throw NullPointerException.
        setIUHFOfAndroidUart(iuhfUartFoxconn);
    }

    @Override
    public boolean writeScreenBlockData(String epcTidUser, int accesspw, int savenum, String writedata) {
        return iuhfUartFoxconn.writeScreenBlockData(  epcTidUser,   accesspw,   savenum,   writedata);
    }

    @Override
    public boolean writeScreenBlockData(String epc, int filterBank, int filterStart, int filterMatchFlag, String filterData, int accesspw, int savenum, String writedata) {
        return iuhfUartFoxconn.writeScreenBlockData(  epc,   filterBank,   filterStart,   filterMatchFlag,   filterData,   accesspw,   savenum,   writedata);
    }
}
