package com.tool.doodle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.tool.doodle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** The doodle screen that the page's getSignImg (type other than 0) opens over its image. */
@RunWith(RobolectricTestRunner.class)
public class DoodleActivityTest {

    @Test
    public void imageMarkedUpWithPenAndMosaicComesBackAtItsSize() {
        Bitmap source = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        Intent intent = new Intent().putExtra("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();

        SignatureActivityTest.drag(activity.doodleView, 20, 20, 80, 60, 100, 70);
        activity.findViewById(R.id.iv_masaike).performClick();
        SignatureActivityTest.drag(activity.doodleView, 30, 50, 60, 20);
        activity.findViewById(R.id.btn_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] jpeg = Base64.decode(shadowOf(activity).getResultIntent().getStringExtra("base64"), Base64.NO_WRAP);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(120, image.getWidth());
        assertEquals(80, image.getHeight());
    }
}
