// Stand-in for the Supoin scanner SDK (not served): the base of its reader-service clients
// (Mtk/Qcm/QcmN6603ReaderManager in the app's tree). getInstance picks the client for the service
// the device runs.
package com.android.scanner.impl;

import android.os.Build;
import android.os.ServiceManager;

import java.util.ArrayList;

public abstract class ReaderManager {

    public static ReaderManager getInstance() {
        if (ServiceManager.getService("honeywell_scanner_service") != null) {
            return QcmN6603ReaderManager.getInstance();
        }
        if (Build.HARDWARE != null && Build.HARDWARE.startsWith("mt")) {
            return MtkReaderManager.getInstance();
        }
        return QcmReaderManager.getInstance();
    }

    public abstract void Release();

    public abstract boolean SetActive(boolean active);

    public abstract boolean GetActive();

    public abstract void setOutPutMode(int mode);

    public abstract int getOutPutMode();

    public abstract void setEndCharMode(int mode);

    public abstract int getEndCharMode();

    public abstract int getCodeTypeEnable(String codeType);

    public abstract boolean setCodeType(String codeType, int value);

    public abstract int isenableAll1DCodeTypes();

    public abstract int isenableAll2DCodeTypes();

    public abstract int isenableAllCodeTypes();

    public abstract boolean enableAll1DCodeTypes();

    public abstract boolean disableAll1DCodeTypes();

    public abstract boolean enableAll2DCodeTypes();

    public abstract boolean disableAll2DCodeTypes();

    public abstract boolean enableAllCodeTypes();

    public abstract boolean disableAllCodeTypes();

    public abstract int getAimerIllumination();

    public abstract boolean setAimerIllumination(int level);

    public abstract void turnOnorOffSound(boolean flag);

    public abstract boolean isSoundOn();

    public abstract void turnOnorOffVibration(boolean flag);

    public abstract boolean isVibrationOn();

    public abstract void setStatusBarExpansion(boolean enable);

    public abstract int getScanMode();

    public abstract boolean setScanMode(int mode);

    public abstract boolean isEnableScankey();

    public abstract void setEnableScankey(boolean isenable);

    public abstract int getContinueBetweenTime();

    public abstract boolean setContinueBetweenTime(int contineuBetweenTime);

    public abstract int getTransmitCode();

    public abstract boolean setTransmitCode(int transmitCode);

    public abstract ArrayList<String> getEnableCodeTypes();

    public abstract ArrayList<String> getSupportCodeTypes();

    public abstract boolean beginScanAndDeocde();

    public abstract boolean stopScanAndDecode();

    public abstract boolean resetInitScan();

    public abstract boolean isSaveDecodeImage();

    public abstract int getPicklistMode();

    public abstract boolean setSaveDecodeImage(boolean isSave);

    public abstract boolean setPicklistMode(int mode);

    public abstract boolean setRedundancyLevel(int level);

    public abstract void turnOnorOffFilterSpace(boolean isenable);

    public abstract boolean isFilterSpaceOn();

    public abstract int getDecodeTimeOut();

    public abstract boolean setDecodeTimeOut(int timeout);

    public abstract int getRedundancyLevel();

    public abstract int getCodeTypeEnableByCodeNumb(int codeNumb);

    public abstract boolean setCodeTypeByCodeNumb(int codeNumb, int value);

    public abstract void setPrefix(String prefix);

    public abstract void setPostfix(String postfix);

    public abstract String getPrefix();

    public abstract String getPostfix();

    public abstract String getRenctDecodeType();

    public abstract boolean isHandsFreeModel();
}
