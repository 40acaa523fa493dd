/*
 * Converts Android bitmaps between in-memory images, encoded byte arrays, base64 data URIs and
 * files, and fits them to byte or pixel limits. The encode format comes from the bitmap's alpha
 * channel: PNG when it has alpha, JPEG otherwise. The size-limiting methods either lower the
 * encode quality or shrink the pixel area through compressByScale, whose ratio is an area factor
 * rather than a side factor. Data URIs are read by finding ':' and ';' for the MIME type and
 * splitting on ',' for the payload, and saving goes through FileUtil.saveBytes with an optional
 * media scan.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import app.util3.FileUtil;
import app.util3.MimeUtil;

public class BitmapUtil {
    /**
     * Decodes the file at full resolution, then re-encodes it under maxSize bytes with the single
     * scale pass of compressByScaleLimitSizeToByteArray.
     */
    public static String encodeFileAsDataUri(String filename, int maxSize) {
        final Bitmap bitmap = BitmapFactory.decodeFile(filename);
        // The MIME type follows the format the bytes are re-encoded in, not the filename.
        return toDataUriLimitSize(bitmap, maxSize, bitmap.hasAlpha() ? "image/png" : "image/jpeg");
    }
    /**
     * The loop re-encodes at quality 100, 90, … down to 10, stopping at the first result within
     * maxSize. After quality 10, score2 drops to 0 and the loop ends, so the returned bytes can
     * still exceed maxSize. Android ignores quality for PNG, so bitmaps with alpha do not shrink
     * here.
     */
    public static byte[] compressByQualityStepToByteArray(Bitmap image, int maxSize) {
        int score2 = 100;

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final CompressFormat compressFormat = getCompressFormat(image);
        image.compress(compressFormat, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // 每次降低10的质量重新压缩，直到不超过maxSize
        while (baos.toByteArray().length >maxSize && score2 >= 10) {
            baos.reset();
            image.compress(compressFormat, score2, baos);
            score2 -= 10;
        }
        return baos.toByteArray();
    }
    /**
     * Only one scaled attempt is made and its length is not rechecked. The area ratio uses raw
     * pixel memory rather than encoded size.
     */
    public static byte[] compressByScaleLimitSizeToByteArray(Bitmap image, long maxSize) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final CompressFormat compressFormat = getCompressFormat(image);
        image.compress(compressFormat, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        if (baos.toByteArray().length > maxSize) {
            baos.reset();
            // 比例为maxSize与位图内存大小之比
            final float scale = maxSize / (float) image.getAllocationByteCount();
            // Example: 1000x1000 ARGB_8888 is 4,000,000 bytes; with maxSize 400,000 the area ratio
            // is 0.1, so each side shrinks by about 0.316 to roughly 316x316.
            final Bitmap newImage = compressByScale(image, scale);
            newImage.compress(compressFormat, 100, baos);
        }
        return baos.toByteArray();
    }

    /**
     * A full-frame crop draws the pixels into a new bitmap with the same config, so the result is
     * a separate object from the source.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        return cropBitmap(bitmap, null);
    }

    /**
     * Works in three phases: shrink the area at quality 100 until the size is near the target,
     * then binary-search the quality, then recurse at 0.9 area if no quality fits.
     */
    public static byte[] compressByQualityLimitSizeToByteArray(Bitmap image, long maxSize) {
        LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray "+image.getWidth()+"x"+image.getHeight()+", reqSize = "+maxSize);
        byte[] buff = compressToByteArray(image, 100, false);
        // Only a length strictly below maxSize returns early; an equal length goes on to the
        // search.
        if (buff.length < maxSize) return buff;

        // Results up to 10% over maxSize skip shrinking and are left to the quality search. Each
        // pass cuts area by the overshoot ratio, capped at 0.95: 500 KB against 100 KB scales the
        // area by 0.2.
        while (buff.length > maxSize*1.1) {
            image = compressByScale(image, Math.min(0.95f, maxSize / (float) buff.length));
            buff = compressToByteArray(image, 100, false);
            LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray "+image.getWidth()+"x"+image.getHeight()+", length = "+buff.length+"/"+maxSize);
        }
        // 二分查找合适的压缩质量
        int min = 0, max = 100, stepMax = 10;
        // The range 0–100 is wider than stepMax, so the search starts at quality 50.
        int step = max - min > stepMax ? 50 : (max - min) / 2;
        byte[] lastMinBuff = null;
        // Example where 50 fits: 75 too big, 62 fits, 68 too big, gap 6 switches stepMax to 1, 65
        // and 66 fit, 67 too big, and the loop ends with min 66 and max 67. If nothing ever fits,
        // stepMax stays 10 and the loop ends once max is 6.
        while (max - min > stepMax) {
            LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray min="+step);
            buff = compressToByteArray(image, step, false);
            if (buff.length > maxSize) {
                LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray gt");
                max = step;
            } else {
                LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray lt");
                min = step;
                lastMinBuff = buff;
            }
            step = (min + max) / 2;
            // 已有合适结果且范围缩小后，改为精确到1的查找
            if (lastMinBuff != null && stepMax != 1 && max - min <= stepMax) {
                LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray stepChange");
                stepMax = 1;
            }
        }
        // buff holds the last quality tried, which may be above or below the best fitting one.
        if (buff.length < maxSize) {
            LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray buffer");
            return buff;
        }
        // lastMinBuff is the highest quality known to fit. When it is null, the image is shrunk by
        // 0.9 area and the whole search repeats.
        if (lastMinBuff != null && lastMinBuff.length < maxSize) {
            LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray lastMinBuff");
            return lastMinBuff;
        }
        LogUtil.info("BitmapUtil", "compressByQualityLimitSizeToByteArray to self");
        return compressByQualityLimitSizeToByteArray(compressByScale(image, 0.9f), maxSize);
    }

    public static byte[] compressToByteArray(Bitmap image, int quality, boolean recycle) {
        return compressByQualityToByteArray(image, quality, recycle, getCompressFormat(image));
    }
    /**
     * When recycle is true the bitmap is freed right after encoding, so the caller must not draw
     * or encode it again. Closing a ByteArrayOutputStream has no effect, so the catch only
     * satisfies the checked exception.
     */
    public static byte[] compressByQualityToByteArray(Bitmap image, int quality, boolean recycle, CompressFormat compressFormat) {
        LogUtil.info("BitmapUtil", "compressByQualityToByteArray "+image.getWidth()+"x"+image.getHeight()+", quality = "+quality);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, baos);
        if (recycle) image.recycle();
        final byte[] arr = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arr;
    }
    /**
     * compressRatio is an area factor: each side scales by its square root, so 0.25 turns 800x600
     * into 400x300. A ratio of exactly 1 returns the same instance; any other ratio returns a new
     * filtered bitmap.
     */
    public static Bitmap compressByScale(Bitmap bitmap, float compressRatio) {
        LogUtil.info("BitmapUtil", "compressByScale "+bitmap.getWidth()+"x"+bitmap.getHeight()+", compressRatio = "+compressRatio);
        if (compressRatio == 1) return bitmap;
        float sqrtRatio = (float) Math.sqrt(compressRatio);
        Matrix matrix = new Matrix();
        matrix.postScale(sqrtRatio, sqrtRatio);
        Bitmap compressedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return compressedImage;
    }
    /**
     * A null source gives null, and a null rect means the whole bitmap. The rect's region is drawn
     * at the origin of a new bitmap of the rect's size with the source's config.
     */
    public static Bitmap cropBitmap(Bitmap source, Rect rect) {
        if (source == null) return null;
        if (rect == null) rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        Rect destRect = new Rect(0, 0, rect.width(), rect.height());
        Bitmap dest = Bitmap.createBitmap(destRect.width(), destRect.height(), source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, rect, destRect, new Paint());
        return dest;
    }

    /**
     * 先用BitmapFactory.Options预取长宽
     */
    public static Bitmap decodeFileAndScale(String filename, int widthMax, int heightMax) {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, option);

        // The sample size is the larger side ratio, truncated and at least 1: 4000x3000 into
        // 1000x1000 gives 4. The decoder may round it down to a power of two, so the exact fit
        // comes afterwards.
        int scale = (int) Math.max(1, Math.max(option.outWidth / (float) widthMax, option.outHeight / (float) heightMax));
        option.inSampleSize = scale;
        option.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filename, option);
        float sc = Math.min(widthMax/bitmap.getWidth(), heightMax/bitmap.getHeight());
        // The final fit keeps the aspect ratio: the 1000x750 sample above stays 1000x750. A sample
        // smaller than the box is enlarged.
        bitmap = BitmapUtil.scaleBitmapToFit(bitmap, widthMax, heightMax);
        LogUtil.info("BitmapUtil", "decodeAndScale, req "+widthMax+"x"+heightMax+", "+option.outWidth+"x"+option.outHeight+" / "+bitmap.getWidth()+"x"+bitmap.getHeight());
        return bitmap;
    }
    /**
     * Reads only the header, so no pixel memory is allocated. BitmapFactory sets outWidth to -1
     * when the file cannot be decoded.
     */
    public static Point decodeImageSize(String filename) {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, option);
        return new Point(option.outWidth, option.outHeight);
    }

    /**
     * Returns the text between the first ':' and the first ';', normalized by MimeUtil:
     * "data:image/png;base64,..." gives the normalized form of "image/png". It returns null when
     * either character is missing.
     */
    public static String getDataUriMimeType(String base64DataUri) {
        final int i1 = base64DataUri.indexOf(":"), i2 = base64DataUri.indexOf(";");
        if (i1 == -1 || i2 == -1) return null;
        return MimeUtil.normalizeMimeType(base64DataUri.substring(i1+1, i2));
    }
    public static Bitmap decodeBase64Bitmap(String base64) {
        final byte[] buff = base64ToBytes(base64);
        return BitmapFactory.decodeByteArray(buff, 0, buff.length);
    }

    /**
     * A full data URI splits into exactly two parts, and only the payload is decoded. Any other
     * string is decoded whole. Base64.decode throws IllegalArgumentException on malformed input.
     */
    public static byte[] base64ToBytes(String base64) throws IllegalArgumentException {
        final String[] arr = base64.split(",");
        if (arr.length == 2) base64 = arr[1];

        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static CompressFormat getCompressFormat(Bitmap bitmap) {
        return bitmap.hasAlpha() ? CompressFormat.PNG : CompressFormat.JPEG;
    }
    public static String getMimeType(Bitmap bitmap) {
        return bitmap.hasAlpha() ? "image/png" : "image/jpg";
    }
    /**
     * Only a case-sensitive "png" ending maps to PNG. Any other name, including null, gives
     * "image/jpg".
     */
    public static String getMimeTypeFromPath(String filename) {
        return filename != null && filename.endsWith("png") ? "image/png" : "image/jpg";
    }

    /**
     * Encodes at quality 100 in the alpha-derived format, then writes with a media scan.
     */
    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, String filename) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        CompressFormat compressFormat = getCompressFormat(bitmap);
        bitmap.compress(compressFormat, 100, baos);
        return saveBytesToFile(context, filename, baos.toByteArray());
    }
    /**
     * The file name is generated from the MIME type inside dirname. Returns null when the URI has
     * no MIME type, and otherwise returns the generated path.
     */
    public static String saveDataUriToDirectory2(Context context, String base64DataUri, String dirname) throws IOException {
        String mimeType = getDataUriMimeType(base64DataUri);
        if (mimeType == null) return null;
        String filename = dirname + File.separator + FileUtil.generateNameWithSuffix(mimeType);
        saveDataUriToFile(context, base64DataUri, filename);
        return filename;
    }
    /**
     * Same as saveDataUriToDirectory2, with the directory and URI arguments in the other order.
     */
    public static String saveDataUriToDirectory(Context context, String dirname, String base64DataUri) throws IOException {
        return saveDataUriToDirectory2(context, base64DataUri, dirname);
    }
    public static String saveDataUriToFile(Context context, String base64DataUri, String filename) throws IllegalArgumentException {
        return saveDataUriToFile(context, base64DataUri, filename, false);
    }
    /**
     * When notify is true, a successful write is followed by a media scan.
     */
    public static String saveDataUriToFile(Context context, String base64DataUri, String filename, boolean notify) throws IllegalArgumentException {
        final byte[] buffer = base64ToBytes(base64DataUri);
        if (buffer == null) return null;
        boolean success = writeBytesToFile(context, filename, buffer, notify);
        return success ? filename : null;
    }
    public static boolean saveBytesToFile(Context context, String filename, byte[] buffer) {
        return writeBytesToFile(context, filename, buffer, true);
    }
    /**
     * Returns false when FileUtil.saveBytes returns null or throws IOException. The media scan
     * runs only after a successful write.
     */
    public static boolean writeBytesToFile(Context context, String filename, byte[] buffer, boolean notify) {
        try {
            File file = FileUtil.saveBytes(buffer, filename);
            if (file == null) return false;
            if (notify) IntentUtil.scanMediaFile(context, filename);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String toDataUri(Bitmap image) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String mimeType;
        // The MIME type and the encode format are chosen together, so the URI label matches the
        // bytes: JPEG for opaque bitmaps, PNG otherwise.
        CompressFormat imageCompressFormat = CompressFormat.PNG, compressFormat = getCompressFormat(image);
        if (compressFormat == CompressFormat.JPEG) {
            mimeType = "image/jpeg";
            imageCompressFormat = CompressFormat.JPEG;
        } else {
            mimeType = "image/png";
        }
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(imageCompressFormat, 100, baos);
        final byte[] arr = baos.toByteArray();
        return encodeDataUri(arr, mimeType);
    }
    public static String encodeDataUri(byte[] arr, String mimeType) {
        final String base64 = Base64.encodeToString(arr, Base64.NO_WRAP);
        return "data:"+mimeType+";base64,"+base64;
    }
    /**
     * The caller's mimeType is used as given and is not checked against the format
     * compressByScaleLimitSizeToByteArray encodes in.
     */
    public static String toDataUriLimitSize(Bitmap image, long maxSize, String mimeType) {
        return encodeDataUri(compressByScaleLimitSizeToByteArray(image, maxSize), mimeType);
    }

    public static Bitmap scaleBitmapToMaxSide(Bitmap bitmap, int maxSide) {
        return scaleBitmapToFit(bitmap, maxSide, maxSide);
    }
    /**
     * Integer.MAX_VALUE leaves that side unbounded. The smaller ratio wins to keep the aspect
     * ratio, so 2000x1000 into 500 by unbounded gives 0.25 and 500x250. Sides are truncated to
     * int, and a small bitmap is enlarged.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, int width, int height) {
        if (width == Integer.MAX_VALUE && height == Integer.MAX_VALUE) return bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float s1 = width == Integer.MAX_VALUE ? Integer.MAX_VALUE : width/w;
        float s2 = height == Integer.MAX_VALUE ? Integer.MAX_VALUE : height/h;
        float sc = Math.min(s1, s2);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int)(w*sc), (int)(h*sc), true);
        return bitmap;
    }

    /** Draws the view as it is laid out now; null when it has no size yet. */
    public static Bitmap fromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The activity's whole window. */
    public static Bitmap captureScreen(Activity activity) {
        return fromView(activity.getWindow().getDecorView());
    }
}
