package model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A barcode symbology as zbar numbers it; the id is the zbar symbol type and config symbology.
 */
public class BarcodeFormat2 {
    public static final BarcodeFormat2 NONE = new BarcodeFormat2(0, "NONE");
    public static final BarcodeFormat2 EAN8 = new BarcodeFormat2(8, "EAN8");
    public static final BarcodeFormat2 UPCE = new BarcodeFormat2(9, "UPCE");
    public static final BarcodeFormat2 UPCA = new BarcodeFormat2(12, "UPCA");
    public static final BarcodeFormat2 EAN13 = new BarcodeFormat2(13, "EAN13");
    public static final BarcodeFormat2 I25 = new BarcodeFormat2(25, "I25");
    public static final BarcodeFormat2 CODABAR = new BarcodeFormat2(38, "CODABAR");
    public static final BarcodeFormat2 CODE39 = new BarcodeFormat2(39, "CODE39");
    public static final BarcodeFormat2 PDF417 = new BarcodeFormat2(57, "PDF417");
    public static final BarcodeFormat2 QRCODE = new BarcodeFormat2(64, "QRCODE");
    public static final BarcodeFormat2 CODE93 = new BarcodeFormat2(93, "CODE93");
    public static final BarcodeFormat2 CODE128 = new BarcodeFormat2(128, "CODE128");

    public static final Collection<BarcodeFormat2> ALL_FORMATS = new ArrayList<>();

    static {
        ALL_FORMATS.add(EAN8);
        ALL_FORMATS.add(UPCE);
        ALL_FORMATS.add(UPCA);
        ALL_FORMATS.add(EAN13);
        ALL_FORMATS.add(I25);
        ALL_FORMATS.add(CODABAR);
        ALL_FORMATS.add(CODE39);
        ALL_FORMATS.add(PDF417);
        ALL_FORMATS.add(QRCODE);
        ALL_FORMATS.add(CODE93);
        ALL_FORMATS.add(CODE128);
    }

    private final int id;
    private final String name;

    public BarcodeFormat2(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getZbarConfig() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The format of a zbar symbol type; NONE for a type not listed. */
    public static BarcodeFormat2 fromZbarType(int type) {
        for (BarcodeFormat2 format : ALL_FORMATS) {
            if (format.id == type) {
                return format;
            }
        }
        return NONE;
    }
}
