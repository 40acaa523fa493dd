package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The built-in MIME table that opening, serving and naming files rest on. */
@RunWith(RobolectricTestRunner.class)
public class MimeUtilTest {
    @Test
    public void typeByExtensionIgnoresCaseAndUnknownGivesNull() {
        assertEquals("application/pdf", MimeUtil.getMimeType("/sdcard/Doc/Report.PDF"));
        assertEquals("application/vnd.android.package-archive", MimeUtil.getMimeType("update.apk"));
        assertEquals("image/jpeg", MimeUtil.getMimeTypeFromFilename("a.jpeg"));
        assertNull(MimeUtil.getMimeType("/sdcard/noext"));
        assertNull(MimeUtil.getMimeType("a.unknownext"));
        assertTrue(MimeUtil.isImage("x.webp"));
        assertFalse(MimeUtil.isImage("x.mp4"));
    }

    @Test
    public void extensionByTypeDropsParametersAndCase() {
        assertEquals("pdf", MimeUtil.getExtension("application/pdf"));
        assertEquals("json", MimeUtil.getExtension(" Application/JSON; charset=utf-8"));
        assertEquals("jpg", MimeUtil.getExtension("image/jpg"));
        assertEquals("jpg", MimeUtil.getExtension("image/jpeg"));
        assertNull(MimeUtil.getExtension("application/x-unknown"));
        // A data-URI type names the saved file.
        assertTrue(FileUtil.generateNameWithSuffix("image/png").endsWith(".png"));
    }
}
