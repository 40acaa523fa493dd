package com.privevel.blue.whale.controller.local;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.JsonParser;
import com.privevel.blue.whale.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Required apps checked against the package manager: missing, too old, custom too-old text, new enough. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareCheckControllerTest {
    private static void install(Context context, String name, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachFailingAppGetsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.old", "2.9");
        install(context, "com.example.custom", "1.0");
        install(context, "com.example.fine", "3.0.1");
        String json = "[{\"softwareType\":0,\"softwareName\":\"com.example.missing\",\"softwareZhName\":\"Missing\",\"softwareVersion\":\"1.0\"},"
                + "{\"softwareType\":0,\"softwareName\":\"com.example.old\",\"softwareZhName\":\"Old\",\"softwareVersion\":\"3.0\"},"
                + "{\"softwareType\":0,\"softwareName\":\"com.example.custom\",\"softwareZhName\":\"Custom\",\"softwareVersion\":\"1.0.1\",\"outdatedVersion\":\"Please update Custom\"},"
                + "{\"softwareType\":0,\"softwareName\":\"com.example.fine\",\"softwareZhName\":\"Fine\",\"softwareVersion\":\"3.0\"}]";
        String[][] failed = new String[1][];
        new SoftwareCheckController(context, JsonParser.parseString(json)).checkSoftware(
                new SoftwareCheckController.SoftwareCheckCallback() {
                    @Override
                    public void onSuccess() {
                        failed[0] = new String[0];
                    }

                    @Override
                    public void onFail(String[] failMessages) {
                        failed[0] = failMessages;
                    }
                });

        assertArrayEquals(new String[]{
                context.getString(R.string.software_not_uninstall, "Missing"),
                context.getString(R.string.software_too_low, "Old", "3.0"),
                "Please update Custom",
                null}, failed[0]);
    }
}
