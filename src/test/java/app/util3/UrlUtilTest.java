package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

/** Origin matching (the new-window bar) and the update URL form. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {
    @Test
    public void urlsMatchByOriginOnly() {
        assertEquals("https://www.a.com:8443", UrlUtil.extractKey("https://Www.A.com:8443/x?y"));
        assertNull(UrlUtil.extractKey("not a url"));
        Set<String> keys = Collections.singleton(UrlUtil.extractKey("https://www.a.com/app/index.html"));
        assertTrue(UrlUtil.containsMatch("https://www.a.com/other/page?x=1", keys));
        assertFalse(UrlUtil.containsMatch("https://www.a.com.b.net/", keys));
        assertFalse(UrlUtil.containsMatch("http://www.a.com/", keys));
        assertFalse(UrlUtil.containsMatch("https://www.a.com/", null));
    }

    @Test
    public void formatUrlAddsSchemeAndDropsTrailingSlashes() {
        assertEquals("http://host:8080/dl", UrlUtil.formatUrl(" host:8080/dl/ "));
        assertEquals("https://h", UrlUtil.formatUrl("https://h//"));
    }
}
