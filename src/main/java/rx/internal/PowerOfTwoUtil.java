package rx.internal;

/**
 * Utility methods to compute the next power-of-two value of an integer.
 */
public final class PowerOfTwoUtil {

    /**
     * Compute the next power of 2 greater than or equal to x.
     * @return the next power of 2 &ge; x for 1 &le; x &le; 1073741824
     */
    public static int nextPowerOfTwo(int x) {
        // For x = 5, x - 1 = 4 has 29 leading zeros, so the result is 1 << 3 = 8. x = 8 also gives
        // 8, and x = 1 gives 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(x - 1));
    }
}
