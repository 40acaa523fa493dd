package lib.tool.graphics.bitmap;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to and from bare Base64 (no "data:" prefix; the callers add it).
 */
public class BitmapBase64 {

    /**
     * JPEG at quality 100, Base64 without line breaks; null when the bitmap cannot be encoded.
     */
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
