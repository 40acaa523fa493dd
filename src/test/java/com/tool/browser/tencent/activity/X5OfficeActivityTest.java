package com.tool.browser.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tool.view.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Office preview on the X5 reader: here no X5 core is installed, so the reader refuses the file. */
@RunWith(RobolectricTestRunner.class)
public class X5OfficeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void withoutTheX5CoreTheFileIsRefusedWithTheLoadFailMessage() throws Exception {
        File doc = folder.newFile("plan.docx");
        X5OfficeActivity activity = Robolectric.buildActivity(X5OfficeActivity.class,
                new Intent().putExtra("filePath", doc.getPath())).setup().get();

        assertEquals("plan.docx", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.load_fail), message.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
