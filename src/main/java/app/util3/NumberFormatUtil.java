/*
 * Formats floats as text, rounding either to a whole number or to a fixed count of decimal places.
 */
package app.util3;

import java.math.BigDecimal;

public class NumberFormatUtil {
    public static String roundToString(float n) {
        return String.valueOf(Math.round(n));
    }

    /**
     * 保留position位小数，四舍五入后格式化
     */
    public static String formatFloat(float v, int position) {
        // Float.toString gives the shortest decimal form, so 2.675f becomes 2.675 and rounds to
        // "2.68" at position 2.
        BigDecimal bd = new BigDecimal(Float.toString(v));
        bd = bd.setScale(position, BigDecimal.ROUND_HALF_UP);
        return bd.toString();//变为字符串
    }
}
