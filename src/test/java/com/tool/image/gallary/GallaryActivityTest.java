package com.tool.image.gallary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tool.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The gallery that the page's previewFile opens: one page per image, "n / total", swiping. */
@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {

    @Test
    public void showsTheGivenImagesAndFollowsASwipe() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>(List.of("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"));
        GallaryActivity.launch(page, urls, 1, "/sdcard/Download");
        Intent intent = shadowOf(page).getNextStartedActivity();

        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewpager);
        TextView index = gallery.findViewById(R.id.index_tv);
        TextView title = gallery.findViewById(R.id.title_tv);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", index.getText().toString());
        assertEquals("b.png", title.getText().toString());

        pager.setCurrentItem(2);
        assertEquals("3 / 3", index.getText().toString());
        assertEquals("c.png", title.getText().toString());
        assertEquals(2, gallery.index);
    }
}
