package app.barcode;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import model.BarcodeFormat2;

/**
 * The formats the camera scanners look for, in zbar's and zxing's naming.
 */
public class BarcodeFormats {
    public static final List<BarcodeFormat2> pickerFormats = new ArrayList<>(BarcodeFormat2.ALL_FORMATS);
    public static final Collection<BarcodeFormat> zxingFormats = new ArrayList<>();

    static {
        for (BarcodeFormat2 format : pickerFormats) {
            zxingFormats.add(toZxingFormat(format));
        }
    }

    public static BarcodeFormat toZxingFormat(BarcodeFormat2 format) {
        if (format == null) {
            return null;
        }
        switch (format.getId()) {
            case 8:
                return BarcodeFormat.EAN_8;
            case 9:
                return BarcodeFormat.UPC_E;
            case 12:
                return BarcodeFormat.UPC_A;
            case 13:
                return BarcodeFormat.EAN_13;
            case 25:
                return BarcodeFormat.ITF;
            case 38:
                return BarcodeFormat.CODABAR;
            case 39:
                return BarcodeFormat.CODE_39;
            case 57:
                return BarcodeFormat.PDF_417;
            case 64:
                return BarcodeFormat.QR_CODE;
            case 93:
                return BarcodeFormat.CODE_93;
            case 128:
                return BarcodeFormat.CODE_128;
            default:
                return null;
        }
    }
}
