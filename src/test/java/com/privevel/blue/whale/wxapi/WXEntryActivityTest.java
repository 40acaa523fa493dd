package com.privevel.blue.whale.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tool.util.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.wechat.WeChatApi;

/** The activity WeChat answers login and share in: each result is told and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        WeChatApi.instance = null;
    }

    private WXEntryActivity entry() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle metaData = new Bundle();
        metaData.putString("WECHAT_APP_ID", "wx0000000000000000");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        return Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    @Test
    public void shareAndRefusedLoginResultsAreToldAndCloseTheScreen() {
        WXEntryActivity activity = entry();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        activity.onResp(shared);
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = entry();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        activity.onResp(login);
        assertEquals(activity.getString(R.string.auth_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
