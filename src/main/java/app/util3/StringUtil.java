/*
 * Null-aware string helpers: joining, byte-length truncation, affix stripping, and conversions
 * between JSON text and maps via org.json and Gson's LinkedTreeMap.
 */
package app.util3;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static void appendLine(StringBuilder result, String line) {
        result.append(line).append(System.lineSeparator());
    }

    public static String join(String split, String... strings) {
        // No strings gives null, and null elements append as "null". join(",", "a", "b") gives
        // "a,b".
        if (strings == null || strings.length == 0) return null;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            if (i != 0) stringBuilder.append(split);
            stringBuilder.append(strings[i]);
        }
        return stringBuilder.toString();
    }

    public static Map<String, String> jsonToMap(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Map<String, String> map = new HashMap<String, String>();
            //遍历
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            String value = null;
            if (iterator != null) {
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // optString stores each value as text, so 1 becomes "1" and a nested object
                    // becomes its JSON string. Malformed JSON returns null.
                    value = jsonObject.optString(key);
                    map.put(key, value);
                }
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String truncateToBytes(String content, int maxBytes) {
        // Drops one char per pass until the encoding in the default charset fits. With UTF-8,
        // ("héllo", 3) gives "hé", since é takes two bytes.
        while (content.getBytes().length > maxBytes) {
            content = content.substring(0, content.length() - 1);
        }
        return content;
    }

    public static String removeSurrounding(String str, String affix) {
        if (str == null) return null;
        // Prefix and suffix are stripped independently: "\"abc" with "\"" gives "abc".
        if (str.startsWith(affix)) {
            str = str.substring(affix.length());
        }
        if (str.endsWith(affix)) {
            str = str.substring(0, str.length() - affix.length());
        }
        return str;
    }

    public static String replaceRange(String str, int begin, int end, String replace) {
        // replaceRange("abcdef", 1, 3, "X") gives "aXdef"; bounds outside the string throw.
        return str.substring(0, begin) + replace + str.substring(end);
    }

    public static String appendMap(StringBuilder sb, LinkedTreeMap map) {
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> entryIterator = entries.iterator();
        // first stays false until the first entry is written, so commas go only between entries.
        boolean first = false;
        sb.append("{");
        while (entryIterator.hasNext()) {
            if (!first) {
                first = true;
            } else sb.append(",");
            Map.Entry<String, String> entry = entryIterator.next();
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            sb.append("\"").append(key).append("\":");
            // Strings are quoted as they are, nested maps recurse into the same builder, and other
            // values use their toString form.
            if (value instanceof String) {
                sb.append("\"").append(value).append("\"");
            } else if (value instanceof LinkedTreeMap) {
                appendMap(sb, (LinkedTreeMap) value);
            } else {
                sb.append(value);
            }
        }
        sb.append("}");
        // Returns the whole builder, including any text it held before.
        return sb.toString();
    }

    public static String mapToJson(Map map) {
        if (map == null) return null;
        return new JSONObject(map).toString();
    }

    public static String toStringOrNull(Object object) {
        if (object == null) return null;
        return String.valueOf(object);
    }
}
