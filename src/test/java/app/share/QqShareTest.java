package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ share through QqShareHelper on the QQ SDK stand-in: the share goes to the QQ app, and QQ's
 * answer reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class QqShareTest {
    private FragmentActivity activity;
    private final List<String> results = new ArrayList<>();
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            results.add("complete " + response);
        }

        @Override
        public void onError(UiError error) {
            results.add("error " + error.errorCode);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putInt("QQ_APP_ID", 1101234567);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        QqShareHelper.instance = null;
    }

    @After
    public void tearDown() {
        QqShareHelper.instance = null;
    }

    private void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    @Test
    public void shareReportsSuccess() {
        installQq();
        QqShareHelper helper = QqShareHelper.getInstance(activity);
        assertEquals("1101234567", helper.appId);

        helper.shareImage(activity, listener, "/sdcard/share.jpg", "Blue Whale");
        ShadowActivity shadow = shadowOf(activity);
        Intent toQq = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("/sdcard/share.jpg", toQq.getStringExtra("imageLocalUrl"));

        shadow.receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
        assertEquals("[complete {\"ret\":0}]", results.toString());
    }

    @Test
    public void cancelledOrWithoutQq() {
        QqShareHelper helper = QqShareHelper.getInstance(activity);
        assertEquals(false, helper.isQqInstalled(activity));
        helper.shareImageText(activity, listener, "", "text", "/sdcard/a.jpg", "https://example.com", "app", true);
        assertEquals("[error -6]", results.toString());

        installQq();
        helper.shareImageText(activity, listener, "", "text", "/sdcard/a.jpg", "https://example.com", "app", true);
        Intent toQq = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(toQq, Activity.RESULT_CANCELED, null);
        assertEquals("[error -6, cancel]", results.toString());
    }

    @Test
    public void noAppIdMeansNoHelper() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertNull(QqShareHelper.getInstance(activity));
    }
}
