package net.sourceforge.zbar;

/**
 * Stand-in for the zbar Java binding (native zbar library, not on Maven Central): the
 * configuration keys the scanners set.
 */
public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
