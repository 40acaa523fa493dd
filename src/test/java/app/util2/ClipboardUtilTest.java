package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** copyToPasteboard and getFromPasteboard go through this class. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardUtilTest {
    @Test
    public void textCopiedIsReadBackAndEmptyClipboardGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardUtil util = new ClipboardUtil(context);
        assertNull(util.getText2());
        util.setText("A-123");
        assertEquals("A-123", util.getText2());
    }
}
