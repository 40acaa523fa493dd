// Stand-in for the Supoin scanner SDK (not served): the AIDL interface of the device's "honeywell_scanner_service"
// scanner service, with the calls the app's client makes. The service is the device's; none runs here.
package com.supoin.scanner.honeywell;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ISimHwScanManager extends IInterface {

    abstract class Stub extends Binder implements ISimHwScanManager {
        private static final String DESCRIPTOR = "com.supoin.scanner.honeywell.ISimHwScanManager";

        public static ISimHwScanManager asInterface(IBinder obj) {
            return obj == null ? null : (ISimHwScanManager) obj.queryLocalInterface(DESCRIPTOR);
        }
    }

    boolean SetActive(boolean a0) throws RemoteException;

    boolean GetActive() throws RemoteException;

    void setOutPutMode(int a0) throws RemoteException;

    int getOutPutMode() throws RemoteException;

    void setEndCharMode(int a0) throws RemoteException;

    int getEndCharMode() throws RemoteException;

    int getCodeTypeEnable(String a0) throws RemoteException;

    boolean setCodeType(String a0, int a1) throws RemoteException;

    int isenableAll1DCodeTypes() throws RemoteException;

    int isenableAll2DCodeTypes() throws RemoteException;

    int isenableAllCodeTypes() throws RemoteException;

    boolean enableAll1DCodeTypes() throws RemoteException;

    boolean disableAll1DCodeTypes() throws RemoteException;

    boolean enableAll2DCodeTypes() throws RemoteException;

    boolean disableAll2DCodeTypes() throws RemoteException;

    boolean enableAllCodeTypes() throws RemoteException;

    boolean disableAllCodeTypes() throws RemoteException;

    int getAimerIllumination() throws RemoteException;

    boolean setAimerIllumination(int a0) throws RemoteException;

    void turnOnorOffSound(boolean a0) throws RemoteException;

    boolean isSoundOn() throws RemoteException;

    void turnOnorOffVibration(boolean a0) throws RemoteException;

    boolean isVibrationOn() throws RemoteException;

    void setStatusBarExpansion(boolean a0) throws RemoteException;

    int getScanMode() throws RemoteException;

    boolean setScanMode(int a0) throws RemoteException;

    boolean isEnableScankey() throws RemoteException;

    void setEnableScankey(boolean a0) throws RemoteException;

    int getSoftContinuesoftbetweenTime() throws RemoteException;

    boolean setSoftContinuesoftbetweenTime(int a0) throws RemoteException;

    int getTransmitCode() throws RemoteException;

    boolean setTransmitCode(int a0) throws RemoteException;

    List<String> getEnableCodeTypes() throws RemoteException;

    List<String> getSupportCodeTypes() throws RemoteException;

    boolean beginScanAndDeocde() throws RemoteException;

    boolean stopScanAndDecode() throws RemoteException;

    boolean resetInitScan() throws RemoteException;

    boolean isSaveDecodeImage() throws RemoteException;

    int getPicklistMode() throws RemoteException;

    boolean setSaveDecodeImage(boolean a0) throws RemoteException;

    boolean setPicklistMode(int a0) throws RemoteException;

    boolean setRedundancyLevel(int a0) throws RemoteException;

    void turnOnorOffFilterSpace(boolean a0) throws RemoteException;

    boolean isFilterSpaceOn() throws RemoteException;

    int getDecodeTimeOut() throws RemoteException;

    boolean setDecodeTimeOut(int a0) throws RemoteException;

    int getRedundancyLevel() throws RemoteException;

    int getCodeTypeEnableByCodeNumb(int a0) throws RemoteException;

    boolean setCodeTypeByCodeNumb(int a0, int a1) throws RemoteException;

    void setPrefix(String a0) throws RemoteException;

    void setPostfix(String a0) throws RemoteException;

    String getPrefix() throws RemoteException;

    String getPostfix() throws RemoteException;

    String getRenctDecodeType() throws RemoteException;
}
