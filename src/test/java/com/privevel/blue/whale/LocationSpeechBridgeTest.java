package com.privevel.blue.whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privevel.blue.whale.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.aiclient.BaiduAiClient;
import app.map.Geocoder;
import app.map.Locator;
import app.translate.TranslateClient;

/**
 * The page's location and speech functions through "AppShell" in the running app: getGPS,
 * translateText, readVoice, startVoice.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSpeechBridgeTest {
    @Rule
    public RunningApp app = new RunningApp();
    private MainActivity main;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        RunningApp.speechKeys(app.startServer().baseUrl());
        BaiduAiClient.instance = null;
        TranslateClient.instance = null;
        Locator.instance = null;
        Geocoder.instance = null;
        locations = shadowOf((LocationManager) application.getSystemService(application.LOCATION_SERVICE));
        main = app.showPage();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** Posts the call as the page does; `then` runs after it (the device's part); null: no answer awaited. */
    private String call(String name, String data, Runnable then) {
        String randomNum = app.post(name, data);
        if (then == null) {
            return null;
        }
        then.run();
        return app.reply(randomNum, "");
    }

    @Test
    public void getGpsAnswersTheDeviceFixWithItsAddress() throws Exception {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String js = call("getGPS", "{\"coorType\":\"bd09ll\"}", () -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2320);
            fix.setLongitude(121.4730);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(fix);
        });
        assertTrue(js, js.startsWith("javascript:onOk("));
        assertTrue(js, js.contains("上海市黄浦区人民大道200号, 人民广场附近51米"));
        Matcher lat = Pattern.compile("latitude\\\\\":([0-9.]+),\\\\\"longitude\\\\\":([0-9.]+)").matcher(js);
        assertTrue(js, lat.find());
        assertEquals(31.2320, Double.parseDouble(lat.group(1)), 1e-5);
        assertEquals(121.4730, Double.parseDouble(lat.group(2)), 1e-5);
    }

    @Test
    public void getGpsWithLocationOffAsksToOpenTheSettings() throws Exception {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        call("getGPS", "{}", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(com.privevel.blue.whale.core.R.string.guide_open_gps),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void translateTextAnswersTheRecognisedText() throws Exception {
        String js = call("translateText", "{\"path\":\"stubs/server/speech/nihao.wav\"}", () -> { });
        assertTrue(js, js.startsWith("javascript:onOk(") && js.contains("{\\\"text\\\":\\\"你好\\\"}"));
    }

    @Test
    public void readVoiceAnswersWhenTheSpeechEnds() throws Exception {
        String js = call("readVoice", "{\"content\":\"你好\"}", () -> { });
        assertTrue(js, js.startsWith("javascript:onOk("));
    }

    @Test
    public void startVoiceAnswersWhatTheMicrophoneHeard() throws Exception {
        byte[] wav = Files.readAllBytes(Paths.get("stubs/server/speech/queren_qiandao.wav"));
        int[] position = {44};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, position[0] += 2) {
                    data[offset + i] = position[0] + 1 < wav.length ? (short) (wav[position[0]] & 0xff | wav[position[0] + 1] << 8) : 0;
                }
                return size;
            }
        });
        String js = call("startVoice", "{\"type\":0}", () -> { });
        assertTrue(js, js.startsWith("javascript:onOk(") && js.contains("{\\\"content\\\":\\\"确认签到\\\"}"));
        // a dialog recognition stopped before anything is heard answers no earlier text
        String dialog = app.post("startVoiceWithDialog", "{\"type\":0}");
        app.appShell.postMessage("{\"name\":\"stopVoiceWithDialog\",\"data\":{},\"success\":\"onOk\",\"fail\":\"onFail\",\"randomNum\":\"stop\"}");
        // the stop's own answer follows the dialog's: the page's tasks are run up to the dialog's
        for (int i = 0; i < 50 && !(js = app.web.getLastEvaluatedJavascript()).contains(dialog + "\\\""); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertTrue(js, js.startsWith("javascript:onFail(") && !js.contains("确认签到"));
    }
}
