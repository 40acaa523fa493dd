/*
 * Front end for the SM206B fingerprint module that forwards enrollment, template, image, init,
 * free and version calls to a single delegate. The private constructor takes
 * FingerprintSM206B_qcom's instance for both the QCOM and the MTK team. imgageRawToBimap turns raw
 * pixels into an Android Bitmap: Raw2Bmp wraps them in an in-memory 8-bit grayscale BMP, and
 * BitmapFactory decodes it.
 */
package com.rscja.deviceapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rscja.CWDeviceInfo;
import com.rscja.deviceapi.interfaces.IFingerprintSM206B;
import com.rscja.team.qcom.deviceapi.FingerprintSM206B_qcom;

public class FingerprintSM206B implements IFingerprintSM206B{
	private IFingerprintSM206B iFingerprintSM206B = null;
	
	private static FingerprintSM206B single = null;

	public static synchronized FingerprintSM206B getInstance(){
		if (single == null) {
			synchronized (FingerprintSM206B.class) {
				if (single == null) {
					single = new FingerprintSM206B();
				}
			}
		}
		return single;
	}
	
	private FingerprintSM206B(){
		if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_QCOM) {
			iFingerprintSM206B = FingerprintSM206B_qcom.getInstance();
		} else if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_MTK) {
			iFingerprintSM206B = FingerprintSM206B_qcom.getInstance();
		}
	}
	
	/**
	 * Turns a signed byte value into its unsigned form: -1 becomes 255 and -128 becomes 128.
	 */
	private int JUnsigned(int p1)
	{
		int iUnsigned = p1;
		if (p1 < 0)
			iUnsigned += 256;
		return iUnsigned;
	}
	
	private int Raw2Bmp(byte[] FinBmpImg, byte[] FinRawImg, int finfingerImgW, int finfingerImgH) {
		byte[] fileHeader = new byte[] { 66, 77, 0, 0, 0, 0, 0, 0, 0, 0, 0x36, 4, 0, 0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// 54-byte BMP header followed by the 1024-byte palette
		byte[] header = new byte[1078];
		System.arraycopy(fileHeader, 0, header, 0, 54);

		// Width and height are each written as 32-bit values, low byte first, into bytes 18 to 25
		// of the header.
		header[18] = (byte) (finfingerImgW & 0xff);
		header[19] = (byte) ((finfingerImgW >> 8) & 0xff);
		header[20] = (byte) ((finfingerImgW >> 16) & 0xff);
		header[21] = (byte) ((finfingerImgW >> 24) & 0xff);
		header[22] = (byte) (finfingerImgH & 0xff);
		header[23] = (byte) ((finfingerImgH >> 8) & 0xff);
		header[24] = (byte) ((finfingerImgH >> 16) & 0xff);
		header[25] = (byte) ((finfingerImgH >> 24) & 0xff);
		int iBmpHdrLen = 1078;

		// 256-entry grayscale palette
		byte index = 0;
		// Runs 256 times; entry n gets the value n in its first three bytes and 0 in the fourth.
		// The byte counter wraps from 127 to -128, which still stores the bit pattern 128.
		for (int i = 54; i < 1078; i += 4) {
			byte data = (byte) (index++);
			header[i + 2] = data;
			header[i + 1] = data;
			header[i] = data;
			header[i + 3] = 0;
		}
		System.arraycopy(header, 0, FinBmpImg, 0, 1078);

		// BMP rows are stored bottom-up
		for (int row = 0; row < finfingerImgH; row++) {
			// Raw row 0 lands in the last BMP row: for 152x200 it goes to offset 199*152+1078 =
			// 31326.
			System.arraycopy(FinRawImg, row * finfingerImgW, FinBmpImg, (finfingerImgH - 1 - row) * finfingerImgW + iBmpHdrLen, finfingerImgW);
		}
		return 0;
	}

	public  Bitmap imgageRawToBimap(byte[] raw){
		// The buffer is 152*200+1078 = 31478 bytes; raw must hold at least 30400 bytes, or the row
		// copies throw IndexOutOfBoundsException.
		byte[] bmp = new byte[152*200+1078];
		Raw2Bmp(bmp,raw,152,200);
		return BitmapFactory.decodeByteArray(bmp,0,bmp.length);
	}

	@Override
	public byte[] enroll() {
		return iFingerprintSM206B.enroll();
	}

	@Override
	public byte[] getFingerTemplate() {
		return iFingerprintSM206B.getFingerTemplate();
	}

	@Override
	public byte[] getImage() {
		return iFingerprintSM206B.getImage();
	}

	@Override
	public boolean init(Context context) {
		return iFingerprintSM206B.init(context);
	}

	@Override
	public boolean free() {
		return iFingerprintSM206B.free();
	}

	@Override
	public String getDeviceVersion() {
		return iFingerprintSM206B.getDeviceVersion();
	}
	
}
