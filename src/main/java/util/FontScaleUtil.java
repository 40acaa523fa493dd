package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Applies the app's own font scale, whatever the system setting.
 */
public class FontScaleUtil {
    public static Context wrapContext(Context context, float fontScale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (config.fontScale == fontScale) {
            return context;
        }
        config.fontScale = fontScale;
        return context.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    public static Resources wrapResources(Context context, Resources resources, float fontScale) {
        Configuration config = resources.getConfiguration();
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }
}
