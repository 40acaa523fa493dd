package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

import app.util2.PreferenceUtils;
import app.xiaomi.XiaomiPushClient;

/**
 * Push on a Xiaomi phone with its app keys: the MiPush stand-in's registration reaches
 * XiaoMiMessageReceiver, whose token becomes the push id; an arriving message raises the badge; a
 * tapped notification gives the page's msg_id.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        Bundle metaData = new Bundle();
        metaData.putString("XIAOMI_APPID", "2882303761500000000");
        metaData.putString("XIAOMI_KEY", "5500000000000");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // PushManager picks its client by the maker read once per process, so the Xiaomi client is
        // set here as the manager would on a Xiaomi phone.
        PushManager.instance = new PushManager(app);
        PushManager.instance.pushClient = new XiaomiPushClient(app);
    }

    @After
    public void tearDown() {
        PushManager.instance = null;
    }

    @Test
    public void registrationTokenBecomesPushId() {
        PushManager manager = PushManager.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();

        String pushId = manager.getPushId();
        assertNotNull(pushId);
        assertEquals(pushId, app.getSharedPreferences("mipush_stand_in", 0).getString("reg_id", null));

        manager.unregister();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getPushId());
    }

    @Test
    public void arrivingMessageRaisesBadge() {
        PushManager.setBadgeCount(app, 2);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("message_type", "arrived")
                .putExtra("key_message", new MiPushMessage("new order", Collections.singletonMap("msg_id", "42"))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, PreferenceUtils.getInt2(app, "badge"));
    }

    @Test
    public void tappedNotificationGivesMessageId() {
        Intent tap = new Intent().putExtra("key_message", new MiPushMessage("new order", Collections.singletonMap("msg_id", "42")));
        assertEquals("42", PushManager.getInstance(app).getMessageBundle(tap).getString("msg_id"));
        assertNull(PushManager.getInstance(app).getMessageBundle(new Intent()));
    }
}
