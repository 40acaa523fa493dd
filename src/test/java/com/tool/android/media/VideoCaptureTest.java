package com.tool.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tool.android.launcher.MyFragmentActivity;
import com.tool.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback2;
import app.recorder.BaseRecorder;

/** Screen push: its argument checks and the user's answer to the capture consent. */
@RunWith(RobolectricTestRunner.class)
public class VideoCaptureTest {
    private final List<String> answers = new ArrayList<>();
    private final ResultCallback2<BaseRecorder> callback = new ResultCallback2<BaseRecorder>() {
        @Override
        public void progress(int percentage) {
        }

        @Override
        public void fail(Integer code, String msg) {
            answers.add(msg);
        }

        @Override
        public void success(BaseRecorder data) {
            answers.add("success");
        }
    };

    @Test
    public void refusedConsentFailsThePushAndBadArgumentsAreRejected() {
        VideoCapture.streamer = null;
        MyFragmentActivity activity = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        VideoCapture.startPush(activity, "", 2, callback);
        VideoCapture.startPush(activity, "rtmp://localhost/live/a", 3, callback);
        assertEquals(List.of("pushUrl is empty", "type = 3, not rtsp or rtmp"), answers);
        answers.clear();

        VideoCapture.startPush(activity, "rtmp://localhost/live/a", 2, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(consent);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(List.of(activity.getString(R.string.user_cancel)), answers);
    }
}
