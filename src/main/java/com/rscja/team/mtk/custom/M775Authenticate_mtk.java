/*
 * Provides a lazily created singleton that runs a UHF authenticate command through the device API
 * inherited from DeviceAPIBase_mtk. UHFAuthenticate checks the filter, then sends it with a zero
 * password, a zero key id and a 10-byte buffer. A 22-byte reply is split into challenge, shortened
 * TID and tag response hex strings; any other reply yields null. The no-argument overload runs the
 * same call with no filter.
 */
package com.rscja.team.mtk.custom;

import com.rscja.custom.M775Authenticate;
import com.rscja.custom.interfaces.IM775Authenticate;
import com.rscja.deviceapi.exception.ConfigurationException;
import com.rscja.team.mtk.deviceapi.DeviceAPIBase_mtk;
import com.rscja.utility.StringUtility;

import java.util.Arrays;

public class M775Authenticate_mtk extends DeviceAPIBase_mtk implements IM775Authenticate {
	private static M775Authenticate_mtk single = null;

	public M775Authenticate_mtk() throws ConfigurationException {
	}

	/**
	 * If the constructor throws ConfigurationException, the trace is printed and null is returned.
	 * Creation is then tried again on the next call.
	 */
	public synchronized static M775Authenticate_mtk getInstance() {
		if (single == null) {
			synchronized (M775Authenticate_mtk.class) {
				if (single == null) {
					try {
						single = new M775Authenticate_mtk();
					} catch (ConfigurationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return single;
	}

	@Override
	public M775Authenticate.AuthenticateInfo UHFAuthenticate(int filterBank, int filterAddr, int filterDataLen, String filterDataHex) {
		String filterHex = filterDataHex;
		// filterDataLen counts bits. A positive length needs a non-empty hex string holding at
		// least that many bits.
		if (filterDataLen > 0) {
			if (StringUtility.isEmpty(filterDataHex)) {
				return null;
			}

			// number of bytes needed to hold filterDataLen bits
			int byteCount = filterDataLen / 8;
			// A partial byte adds one; e.g. 12 bits give 12/8 = 1, plus 1 = 2 bytes, while 16 bits
			// stay at 2.
			if (filterDataLen % 8 != 0) {
				++byteCount;
			}

			// Spaces are ignored and each byte takes two hex digits. For example, "AB C" leaves 3
			// digits, 3/2 = 1 byte, which fails when 2 bytes are needed.
			if (filterDataHex.replace(" ", "").length() / 2 < byteCount) {
				return null;
			}
		} else {
			// A zero or negative length means no filter: a single zero byte is sent with length 0.
			filterHex = "00";
			filterDataLen = 0;
		}

		// Zero-filled 10-byte buffer passed straight to the device call.
		byte[] jtData = new byte[10];
		byte[] filterDatas = StringUtility.hexString2Bytes(filterHex);
		int zero = 0;
		StringBuilder passwordLog = new StringBuilder();
		passwordLog.append("password=");
		passwordLog.append(zero);

		StringBuilder bankLog = new StringBuilder();
		bankLog.append("filterBank=");
		bankLog.append(filterBank);

		StringBuilder addrLog = new StringBuilder();
		addrLog.append("filterAddr=");
		addrLog.append(filterAddr);

		StringBuilder dataLog = new StringBuilder();
		dataLog.append("filterDatas=");
		dataLog.append(filterDatas);

		StringBuilder lenLog = new StringBuilder();
		lenLog.append("filterDataLen=");
		lenLog.append(filterDataLen);

		StringBuilder keyIdLog = new StringBuilder();
		keyIdLog.append("jkeyId=");
		keyIdLog.append(zero);

		StringBuilder jtDataLog = new StringBuilder();
		jtDataLog.append("jtData=");
		jtDataLog.append(jtData.length);
		// Password and key id are both passed as 0.
		byte[] response = getDeviceAPI().UHFAuthenticateCommon(zero, filterBank, filterAddr, filterDatas, filterDataLen, zero, jtData);
		// Only an exact 22-byte reply is parsed: bytes 0-5, 6-13 and 14-21 become the three hex
		// fields.
		if (response != null && response.length == 22) {
			M775Authenticate.AuthenticateInfo authenticateInfo = new M775Authenticate.AuthenticateInfo();
			String hexChallenge = StringUtility.bytes2HexString(Arrays.copyOfRange(response, 0, 6));//u8 challenge[6]
			authenticateInfo.setHexChallenge(hexChallenge);

			String hexShortenedTid = StringUtility.bytes2HexString(Arrays.copyOfRange(response, 6, 14));//u8 TagsshortenedTID[8]
			authenticateInfo.setHexTagsShortenedTID(hexShortenedTid);

			String hexTagResponse = StringUtility.bytes2HexString(Arrays.copyOfRange(response, 14, 22));//u8 tagResponse[8]
			authenticateInfo.setHexTagResponse(hexTagResponse);
			return authenticateInfo;
		} else {
			return null;
		}
	}

	@Override
	public M775Authenticate.AuthenticateInfo UHFAuthenticate() {
		// Length 0 takes the no-filter branch, so this "00" matches the default filter used there.
		return UHFAuthenticate(0, 0, 0, "00");
	}
}
