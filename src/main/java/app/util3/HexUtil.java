/*
 * Converts bytes to an int or to hex text. The hex helpers all funnel into toHexStringRange, which
 * splits each byte into two nibbles and turns each nibble into a digit with toHexDigit.
 */
package app.util3;

/**
 * 十六进制 工具
 */
public class HexUtil {
    /**
     * byte 转 int
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return 0;
        }
        System.out.println(String.format("%d|%d|%d|%d", bytes[0], bytes[1], bytes[2], bytes[3]));
        // Little-endian: bytes[0] is the lowest byte, so {0x01, 0x02, 0, 0} gives 0x0201 = 513.
        // The masks drop the sign bits that widening a negative byte spreads upward.
        return (bytes[0] & 0xff) | (bytes[1] << 8) & 0xff00 | (bytes[2] << 16) & 0xff0000 | (bytes[3] << 24) & 0xff000000;
    }

    /**
     * 将0-15的十进制数字转换成对应的十六进制字符
     */
    public static char toHexChar(byte value) {
        return toHexDigit(value, true);
    }

    /**
     * 把byte数组 转换成  十六进制的字符串
     */
    public static String toHexString(byte[] bytes) {
        return toHexStringSeparated(bytes, null);
    }

    public static String toHexStringSeparated(byte[] bytes, String separator) {
        return toHexStringRange(bytes, separator, 0, bytes.length);
    }

    public static String toHexStringRange(byte[] bytes, String separator, int start, int end) {
        StringBuilder hexString = new StringBuilder();

        for (int i = start; i < end; i++) {
            byte b = bytes[i];
            byte b1;
            byte b0;
            // Masking before the shift keeps each nibble in 0-15 even for a negative byte, e.g.
            // 0xAF gives b1 = 10 and b0 = 15.
            b1 = (byte) ((b & 0xF0) >>> 4);
            b0 = (byte) (b & 0x0F);
            // The separator goes only between pairs, so {0x1A, 0xFF} with ":" gives "1A:FF"; end
            // is exclusive.
            if ((separator != null) && (i != start)) {
                hexString.append(separator);
            }
            hexString.append(toHexChar(b1)).append(toHexChar(b0));
        }
        return hexString.toString();
    }


    public static char toHexDigit(byte value, boolean upperCaseA) {
        // Values 10-15 become letters, e.g. 11 gives 'B' or 'b'.
        char c = (value < 10) ? (char) (value + 0x30) :  // '0'为0x30
                (char) (value - 10 + ((upperCaseA) ? 'A' : 'a'));
        return c;
    }
}
