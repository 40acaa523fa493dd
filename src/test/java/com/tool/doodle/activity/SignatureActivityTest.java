package com.tool.doodle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.tool.doodle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signature pad that the page's getSignImg (type 0) opens. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

    static void drag(View view, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void signatureDrawnAndSavedComesBackAsJpegOfTheCanvas() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        drag(SignatureActivity.getDoodleView(activity), 10, 10, 60, 40, 90, 80);
        activity.findViewById(R.id.tv_asave).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String base64 = shadowOf(activity).getResultIntent().getStringExtra("base64");
        byte[] jpeg = Base64.decode(base64, Base64.NO_WRAP);
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(image);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        assertEquals((int) (metrics.widthPixels / 1.2), image.getWidth());
        assertEquals((int) (metrics.heightPixels / 1.5), image.getHeight());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutAnImage() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        activity.findViewById(R.id.tv_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(true, activity.isFinishing());
    }
}
