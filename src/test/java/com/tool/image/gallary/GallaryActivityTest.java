package com.tool.image.gallary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.tool.view.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The gallery that the page's previewFile opens: one page per image, "n / total", swiping, long-press save. */
@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    @Test
    public void longPressSaveDownloadsTheImageOnScreen() throws Exception {
        File data = folder.newFolder("data");
        Files.createDirectories(data.toPath().resolve("download"));
        Files.write(data.toPath().resolve("download/pic.png"), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        StubServer server = StubServer.start(0, data.toPath());
        try {
            File saveDir = folder.newFolder("saved");
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            GallaryActivity.launch(page, new ArrayList<>(List.of(server.baseUrl() + "download/files/pic.png")), 0, saveDir.getPath());
            GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

            gallery.findViewById(R.id.photoview).performLongClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 0, 0);
            File saved = new File(saveDir, "pic.png");
            for (int i = 0; i < 100 && saved.length() != 7; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(7, saved.length());
        } finally {
            server.stop();
        }
    }
}
