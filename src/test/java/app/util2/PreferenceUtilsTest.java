package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Settings round trips: what SettingsStore, the crash handler and the token cache store. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
    @Test
    public void valuesRoundTripAndMissingKeysReadAsDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(PreferenceUtils.getString2(context, "CompanyCode"));
        assertEquals(0, PreferenceUtils.getInt2(context, "Timeout"));
        assertEquals(0L, PreferenceUtils.getLong2(context, "stopLogTime"));
        assertFalse(PreferenceUtils.getBoolean2(context, "AlreadyInstall"));
        assertFalse(PreferenceUtils.hasKey(context, "webcore"));

        PreferenceUtils.putString2(context, "CompanyCode", "C-1");
        PreferenceUtils.putInt2(context, "webcore", 0);
        PreferenceUtils.putLong2(context, "stopLogTime", 1234567890123L);
        PreferenceUtils.putBoolean2(context, "AlreadyInstall", true);
        PreferenceUtils.putStringSet2(context, "EnvUrls", Collections.singleton("https://a"));
        assertEquals("C-1", PreferenceUtils.getString2(context, "CompanyCode"));
        assertTrue(PreferenceUtils.hasKey(context, "webcore"));
        assertEquals(0, PreferenceUtils.getInt2(context, "webcore"));
        assertEquals(1234567890123L, PreferenceUtils.getLong2(context, "stopLogTime"));
        assertTrue(PreferenceUtils.getBoolean2(context, "AlreadyInstall"));

        PreferenceUtils.putString2(context, "CompanyCode", null);
        assertNull(PreferenceUtils.getString2(context, "CompanyCode"));
        PreferenceUtils.remove2(context, "stopLogTime");
        assertFalse(PreferenceUtils.hasKey(context, "stopLogTime"));
        PreferenceUtils.clearAll(context);
        assertFalse(PreferenceUtils.hasKey(context, "webcore"));
    }
}
