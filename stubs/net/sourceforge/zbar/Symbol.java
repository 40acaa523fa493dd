package net.sourceforge.zbar;

/**
 * Stand-in for a zbar decoded symbol: its data and symbology type.
 */
public class Symbol {
    private final byte[] data;
    private final int type;

    public Symbol(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public byte[] getDataBytes() {
        return data;
    }

    public int getType() {
        return type;
    }
}
