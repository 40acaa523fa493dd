/*
 * Reports the manufacturer, engine name and extra engine details of the 2D barcode engine by
 * delegating to a team-specific implementation. The constructor asks CWDeviceInfo for the team and
 * creates either the qcom or the mtk delegate. Each getter forwards to that delegate, or returns
 * UNKNOWN when none was created. getInstance keeps one shared object, but the public constructor
 * also allows separate ones.
 */
package com.rscja.barcode;

import com.rscja.CWDeviceInfo;
import com.rscja.team.qcom.barcode.Barcode2DSHardwareInfo_qcom;

public class Barcode2DSHardwareInfo implements IBarcode2DSHardwareInfo{

	private String TAG = "DeviceAPI_2DSHardwareInfo";
	
	private static Barcode2DSHardwareInfo single = null;

	/**
	 * The whole method is synchronized, so the inner synchronized block and the second null check
	 * run with the class lock already held; the first caller creates the object and later callers
	 * receive the same one.
	 */
	public static synchronized Barcode2DSHardwareInfo getInstance(){
		if (single == null) {
			synchronized (Barcode2DSHardwareInfo.class) {
				if (single == null) {
					single = new Barcode2DSHardwareInfo();
				}
			}
		}
		return single;
	}

	/**
	 * Manufacturer, engine model and Zebra suffix strings offered to callers as constants; this
	 * class itself never compares anything against them.
	 */
	public static final String MANUFACTOR_CW = "CW";
	public static final String MANUFACTOR_IA = "COASIA";
	public static final String MANUFACTOR_IDATA = "IDATA";
    public static final String MANUFACTOR_MOBYDATA = "MOBYDATA";
	public static final String MANUFACTOR_NEWLAND = "NEWLAND";
    public static final String MANUFACTOR_HONYWELL = "HONYWELL";
    public static final String MANUFACTOR_ZEBRA = "Zebra";

    public static final String MODEL_CW_CW9281 = "cw9281";

    public static final String Model_IA_100S = "ia100s";
    public static final String Model_IA_166S = "IA_166S";
    public static final String Model_IA_400S = "IA_400S";
    public static final String Model_IA_417S = "ia417s";
    public static final String Model_IDATA_DS7000 = "ds7000p";
    public static final String Model_MOBYDATA_E3200 = "e3200";
    public static final String Model_NEWLAND_CM30 = "cm30_newland";
    public static final String Model_NEWLAND_CM47 = "cm47_newland";
    public static final String Model_NEWLAND_CM60 = "cm60_newland";
    public static final String Model_IA_101S = "IA_101S";
    public static final String Model_IA_171S = "IA_171S";
    public static final String Model_IA_181S = "IA_181S";
    public static final String Model_HONYWELL_3601 = "HONYWELL_3601";
    public static final String Model_HONYWELL_N5703 = "N5703";
    public static final String Model_HONYWELL_N6703 = "N6703";
    public static final String Model_HONYWELL_EX30 = "EX30";
    public static final String Model_HONYWELL_3603 = "HONYWELL_3603";
    public static final String Model_HONYWELL_6603 = "N6603";
    public static final String ZEBRA_ENGINE_SUFFIX_DP="DP";
    public static final String ZEBRA_ENGINE_SUFFIX_SR="SR";
    public static final String ZEBRA_ENGINE_SUFFIX_MR="MR";
    public static final String Model_ZEBRA_4710="SE4710";
    public static final String Model_ZEBRA_4720="SE4720";
    public static final String Model_ZEBRA_4750="SE4750";
    public static final String Model_ZEBRA_4770="SE4770";
    public static final String Model_ZEBRA_4850="SE4850";
    public static final String Model_ZEBRA_2100="SE2100";

	public static String UNKNOWN = "Unknown";


	private IBarcode2DSHardwareInfo barcode2DSHardwareInfo = null;

	/**
	 * Team is read from CWDeviceInfo; if it is neither QCOM nor MTK the delegate stays null and
	 * every getter returns UNKNOWN.
	 */
	public Barcode2DSHardwareInfo(){
		// getDeviceInfo returns the cached CWDeviceInfo, so both team checks see the same value;
		// each Barcode2DSHardwareInfo object gets its own new delegate.
		if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_QCOM) {
			barcode2DSHardwareInfo = new Barcode2DSHardwareInfo_qcom();
		} else if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_MTK) {
			barcode2DSHardwareInfo = new com.rscja.team.mtk.barcode.Barcode2DSHardwareInfo_mtk();
		}
	}

	@Override
	public String getManufactor() {
		// The null check keeps devices of an unrecognised team from failing here; the same pattern
		// repeats in the other two getters.
		return barcode2DSHardwareInfo == null ? UNKNOWN : barcode2DSHardwareInfo.getManufactor();
	}

	@Override
	public String getEngineName() {
		return barcode2DSHardwareInfo == null ? UNKNOWN : barcode2DSHardwareInfo.getEngineName();
	}
	@Override
	public String getEngineExtrasInfo() {
		return barcode2DSHardwareInfo == null ? UNKNOWN : barcode2DSHardwareInfo.getEngineExtrasInfo();
	}


}
