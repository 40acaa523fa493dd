/*
 * Copies bundled assets into the file system, loads fonts from the assets "font" folder, and turns
 * a typed-array resource into resource ids or resolved strings. getStringArray chains
 * getResourceIds and resolveStrings, so a typed array read that way must list string references
 * only.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import app.util3.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;


public class AssetUtil {
    /**
     * Target name drops the asset path up to and including its first separator: asset
     * "data/a/b.txt" with directory "/x" becomes "/x/a/b.txt", while a name without a separator
     * keeps its full name. An existing file is left untouched unless recopyIfExists is true.
     */
    public static void copyAsset(Context context, String assetName, String directory, boolean recopyIfExists) {
        int index = assetName.indexOf(File.separator);
        String fileName = assetName;
        if (index != -1) {
            index++;
            fileName = assetName.substring(index);
        }
        String destName = directory;
        if (!directory.endsWith(File.separator)) {
            destName += File.separator;
        }
        destName += fileName;
        // Parent folders must exist before FileOutputStream opens the target, or the open fails.
        FileUtil.ensureParentDir(destName);
        File destFile = new File(destName);
        if (destFile.exists() && !recopyIfExists) {
        } else {
            AssetManager assetManager = context.getAssets();
            FileOutputStream destOutputStream = null;
            InputStream srcInputStream = null;
            try {
                srcInputStream = assetManager.open(assetName);
                destOutputStream = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 only at end of stream, so the loop copies until then in chunks
                // of at most 1024 bytes.
                while ((len = srcInputStream.read(buffer, 0, 1024)) >= 0) {
                    destOutputStream.write(buffer, 0, len);
                }
                destOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partly written file keeps a broken copy from surviving, since a
                // later call with recopyIfExists false would skip any existing file.
                if (destOutputStream != null) {
                    destFile.delete();
                }
            } finally {
                try {
                    if (srcInputStream != null) {
                        srcInputStream.close();
                    }
                    if (destOutputStream != null) {
                        destOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * file is a path relative to the assets "font" folder, e.g. "a.ttf" loads "font/a.ttf".
     */
    public static Typeface loadFont(Context context, String file) {
        String assetFilePath = "font/" + file;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetFilePath);
        return typeface;
    }

    /**
     * Reads each item of the typed array as a resource reference, storing 0 for an item that is
     * not one; the array is recycled once read and must not be used afterwards.
     */
    public static Integer[] getResourceIds(Context context, int resId) {
        TypedArray ta = context.getResources().obtainTypedArray(resId);
        int count = ta.length();
        Integer[] termIds = new Integer[count];

        for (int i = 0; i < count; i++) {
            termIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return termIds;
    }

    public static String[] getStringArray(Context context, int resId) {
        Integer[] stringIds = getResourceIds(context, resId);
        return resolveStrings(context, stringIds);
    }

    /**
     * Resolves each id in order into the same position of the result, so every id must name a
     * string resource.
     */
    public static String[] resolveStrings(Context context, Integer[] stringIds) {
        int count = stringIds.length;
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = context.getString(stringIds[i]);
        }
        return strings;
    }
}
