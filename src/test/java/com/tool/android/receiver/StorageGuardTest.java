package com.tool.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.tool.android.global.BaseActivity;
import com.tool.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The storage guard of every screen: no external storage, at start or on a USB change, shows the exit notice. */
@RunWith(RobolectricTestRunner.class)
public class StorageGuardTest {

    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void usbChangeWithoutStorageShowsTheNotice() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("android.hardware.usb.action.USB_STATE")));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_external_storage), latestMessage());

        controller.stop();
        assertEquals(false, shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Test
    public void startWithoutStorageShowsTheNoticeAndListensToNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals(activity.getString(R.string.no_external_storage), latestMessage());
        assertEquals(false, activity.receiverRegistered);
    }
}
