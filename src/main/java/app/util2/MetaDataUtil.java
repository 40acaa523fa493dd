/*
 * Reads values from the app's manifest meta-data bundle by name and turns them into strings, and
 * copies a string map into a Bundle. getMetaString chains getMetaData and valueToString.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MetaDataUtil {
    /**
     * Returns null when the manifest has no meta-data, the name is absent, or the own package
     * can't be found.
     */
    public static Object getMetaData(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metadata = info.metaData;
            if (metadata == null) {
                return null;
            }
            return metadata.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMetaString(Context context, String name) {
        Object value = getMetaData(context, name);
        return valueToString(value);
    }

    /**
     * Fills and returns the same bundle; keys already in it are overwritten by the map's values.
     */
    public static Bundle putAllToBundle(Bundle bundle, Map<String, String> dict) {
        Set<Map.Entry<String, String>> entrySet = dict.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String id = entry.getKey();
            String value = entry.getValue();
            bundle.putString(id, value);
        }
        return bundle;
    }

    /**
     * Strings lose one leading "@". Long, Float and Double print in US format without grouping or
     * exponent, e.g. Double 1.0E10 becomes "10000000000". Other types use String.valueOf, and null
     * stays null.
     */
    public static String valueToString(Object value) {
        String result;
        if (value != null) {
            String simpleName = value.getClass().getSimpleName();
            if (simpleName.equals("String")) {
                result = value.toString();
                if (result.startsWith("@")) {
                    result = result.substring(1);
                }
            } else if (simpleName.equals("Long") || simpleName.equals("Float") || simpleName.equals("Double")) {
                NumberFormat format = NumberFormat.getInstance(Locale.US);
                format.setGroupingUsed(false);
                format.setMaximumFractionDigits(Integer.MAX_VALUE);
                // Float and Double go through their decimal text, so 0.1f prints "0.1" rather than
                // its longer binary value.
                result = format.format(value instanceof Long ? value : new BigDecimal(value.toString()));
            } else {
                result = String.valueOf(value);
            }
        } else {
            result = null;
        }
        return result;
    }
}
