// Stand-in for the Supoin scanner SDK (not served): the AIDL interface of the device's "barcodescanner" (MTK)
// scanner service, with the calls the app's client makes. The service is the device's; none runs here.
package com.android.scanner.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface Ibarcodescanner extends IInterface {

    abstract class Stub extends Binder implements Ibarcodescanner {
        private static final String DESCRIPTOR = "com.android.scanner.impl.Ibarcodescanner";

        public static Ibarcodescanner asInterface(IBinder obj) {
            return obj == null ? null : (Ibarcodescanner) obj.queryLocalInterface(DESCRIPTOR);
        }
    }

    boolean GetActive() throws RemoteException;

    boolean SetActive(boolean a0) throws RemoteException;

    boolean beginScanAndDeocde() throws RemoteException;

    boolean disableAll1DCodeTypes() throws RemoteException;

    boolean disableAll2DCodeTypes() throws RemoteException;

    boolean disableAllCodeTypes() throws RemoteException;

    boolean enableAll1DCodeTypes() throws RemoteException;

    boolean enableAll2DCodeTypes() throws RemoteException;

    boolean enableAllCodeTypes() throws RemoteException;

    boolean enableMenuBarSettings(boolean a0) throws RemoteException;

    int getAimerIllumination() throws RemoteException;

    int getCode128Length(boolean a0) throws RemoteException;

    int getCodeTypeEnable(String a0) throws RemoteException;

    int getCodeTypeEnableByCodeNumb(int a0) throws RemoteException;

    int getSoftContinuesoftbetweenTime() throws RemoteException;

    int getDecodeTimeOut() throws RemoteException;

    int getEnCodeValue() throws RemoteException;

    List<String> getEnableCodeTypes() throws RemoteException;

    int getEndCharMode() throws RemoteException;

    int getExposureMode() throws RemoteException;

    int getExposureValue() throws RemoteException;

    int getLightIntensity() throws RemoteException;

    int getOutPutMode() throws RemoteException;

    int getPicklistMode() throws RemoteException;

    String getPostfix() throws RemoteException;

    String getPrefix() throws RemoteException;

    int getRedundancyLevel() throws RemoteException;

    String getRenctDecodeType() throws RemoteException;

    int getScanMode() throws RemoteException;

    List<String> getSupportCodeTypes() throws RemoteException;

    int getTransmitCode() throws RemoteException;

    int getUPCAModel() throws RemoteException;

    boolean isEnableMenuBarSettings() throws RemoteException;

    boolean isEnableScankey() throws RemoteException;

    boolean isFilterSpaceOn() throws RemoteException;

    boolean isSaveDecodeImage() throws RemoteException;

    boolean isSoundOn() throws RemoteException;

    boolean isVibrationOn() throws RemoteException;

    int isenableAll1DCodeTypes() throws RemoteException;

    int isenableAll2DCodeTypes() throws RemoteException;

    int isenableAllCodeTypes() throws RemoteException;

    boolean resetInitScan() throws RemoteException;

    boolean setAimerIllumination(int a0) throws RemoteException;

    boolean setCode128Length(boolean a0, int a1) throws RemoteException;

    boolean setCodeType(String a0, int a1) throws RemoteException;

    boolean setCodeTypeByCodeNumb(int a0, int a1) throws RemoteException;

    boolean setSoftContinuesoftbetweenTime(int a0) throws RemoteException;

    boolean setDecodeTimeOut(int a0) throws RemoteException;

    boolean setEnCodeValue(int a0) throws RemoteException;

    void setEnableScankey(boolean a0) throws RemoteException;

    void setEndCharMode(int a0) throws RemoteException;

    boolean setExposureValue(boolean a0, int a1) throws RemoteException;

    boolean setLightIntensity(int a0) throws RemoteException;

    void setOutPutMode(int a0) throws RemoteException;

    boolean setPicklistMode(int a0) throws RemoteException;

    void setPostfix(String a0) throws RemoteException;

    void setPrefix(String a0) throws RemoteException;

    boolean setRedundancyLevel(int a0) throws RemoteException;

    boolean setSaveDecodeImage(boolean a0) throws RemoteException;

    boolean setScanMode(int a0) throws RemoteException;

    void setStatusBarExpansion(boolean a0) throws RemoteException;

    boolean setTransmitCode(int a0) throws RemoteException;

    boolean setUPCAModel(int a0) throws RemoteException;

    boolean stopScanAndDecode() throws RemoteException;

    void turnOnorOffFilterSpace(boolean a0) throws RemoteException;

    void turnOnorOffSound(boolean a0) throws RemoteException;

    void turnOnorOffVibration(boolean a0) throws RemoteException;
}
