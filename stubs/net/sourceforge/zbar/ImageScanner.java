package net.sourceforge.zbar;

import java.util.ArrayList;

/**
 * Stand-in for the zbar image scanner (its decoder is native code built for Android devices only).
 * The native library is never started here: isStart stays false, so the app decodes with zxing,
 * and a scan finds no symbol.
 */
public class ImageScanner {
    /** True once the native zbar library is loaded; it never is in this build. */
    public static boolean isStart = false;

    private final SymbolSet results = new SymbolSet(new ArrayList<>());

    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of symbols found. */
    public int scanImage(Image image) {
        return 0;
    }

    public SymbolSet getResults() {
        return results;
    }
}
