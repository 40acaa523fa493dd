/*
 * Extracts a zip archive into a directory, entry by entry, and reports success as a boolean
 * instead of throwing. Each entry's path is checked with isInsideDirectory before anything is
 * written. unzipBesideArchive derives the target directory from the archive path and then
 * delegates to unzipToDirectory.
 */
package app.util3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.util2.LogUtil;

public class ZipUtil {
    public static final byte[] zipLocalHeaderMagic = {0x50, 0x4b, 0x03, 0x04};
    public static final byte[] zipEndMagic = {0x50, 0x4b, 0x05, 0x06};

    public ZipUtil() {
    }

    /**
     * 解压zip文件到指定目录
     */
    public static boolean unzipToDirectory(File zipFile, String outPath) {

        // Set to true only after every entry is written; any IOException leaves it false, but
        // files already extracted stay on disk.
        boolean success = false;
        ZipFile zip = null;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            File path = new File(outPath);
            if (!path.exists() || !path.isDirectory()) {
                path.mkdirs();
            }
            File base = new File(outPath + File.separator);
            zip = new ZipFile(zipFile);
            Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zip.entries();
            byte buf[] = new byte[1024];
            int n;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String fileName = outPath + File.separator + entry.getName();
                File unzipFile = new File(fileName);
                // Canonical paths resolve "..", so an entry such as "../x" fails here and aborts
                // the whole extraction with false.
                if (!isInsideDirectory(base, unzipFile)) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }
                // Parent directories are created per entry, because a file entry can arrive
                // without a directory entry before it.
                File target = unzipFile.getParentFile();
                if (!target.exists()) {
                    target.mkdirs();
                }

                if (!entry.isDirectory()) {
                    LogUtil.info("CompressUtil", "unzip " + unzipFile.getAbsolutePath());
                    // FileOutputStream truncates, so an existing file with the same name is
                    // overwritten.
                    fos = new FileOutputStream(unzipFile);
                    in = zip.getInputStream(entry);
                    while ((n = in.read(buf)) != -1) {
                        fos.write(buf, 0, n);
                    }
                    in.close();
                    fos.flush();
                    fos.close();
                } else {
                    if (!unzipFile.exists()) {
                        unzipFile.mkdirs();
                    }
                }
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes whatever is still referenced, which covers streams left open when an
            // exception hits mid-copy.
            try {
                if (zip != null) {
                    zip.close();
                }

                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;

    }

    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2/a" from passing as inside
        // "/data/out". The second test accepts the base directory itself.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath) || (filePath + File.separator).equals(basePath);
    }

    public static boolean unzipBesideArchive(String zipPath) {
        File source = new File(zipPath);
        String target = zipPath;
        // "/sdcard/a.zip" extracts into "/sdcard/a"; without a dot, the target is the path
        // unchanged.
        int i = zipPath.lastIndexOf(".");
        if (i != -1) {
            target = zipPath.substring(0, i);
        }
        return unzipToDirectory(source, target);
    }

}
