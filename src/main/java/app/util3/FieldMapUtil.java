package app.util3;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a map of values into a map of strings, e.g. for request headers.
 */
public class FieldMapUtil {
    /** Each value as text; null values are left out, and a null map gives an empty one. */
    public static Map<String, String> toStringMap(Map<String, Object> map) {
        Map<String, String> result = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return result;
    }
}
