/*
 * Reports whether key contains any non-null array element as a substring; a null key gives false.
 */
package app.util3;

public class StringContainsUtil {
    /**
     * 是否包含任意一个字符串
     */
    public static boolean containsAny(String[] array, String key) {
        if (key == null) return false;
        for (String str : array) {
            if (str == null) continue;
            if (key.contains(str)) return true;
        }
        return false;
    }
}
