package app.util3;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.callback.DownloadListener;
import app.callback.Transformer;

/**
 * File helpers: names, paths, reading and writing, and media-scanner notices.
 */
public class FileUtil {
    /** Day stamp in every generated name; LogUtil keeps only files whose names hold a recent one. */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmssSSS", Locale.US);
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    /** A unique-enough name: today's dayFormat, then the time of day to the millisecond. */
    public static synchronized String generateName() {
        Date now = new Date();
        return dayFormat.format(now) + "_" + timeFormat.format(now);
    }

    /** generateName plus the suffix; a MIME type such as image/png is turned into its extension. */
    public static String generateNameWithSuffix(String ext) {
        if (ext != null && ext.contains("/")) {
            ext = MimeUtil.getExtension(ext);
        }
        if (TextUtils.isEmpty(ext)) {
            return generateName();
        }
        return generateName() + (ext.startsWith(".") ? ext : "." + ext);
    }

    /** dir joined with a generated name that ends in ext. */
    public static String joinNamedPath(String dir, String ext) {
        return joinPaths(dir, generateNameWithSuffix(ext));
    }

    public static String joinPaths(String dir, String name) {
        if (TextUtils.isEmpty(dir)) {
            return name;
        }
        if (dir.endsWith(File.separator)) {
            return dir + name;
        }
        return dir + File.separator + name;
    }

    /** The extension without its dot, or null when the name has none. */
    public static String extensionOf(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1);
    }

    public static String getFileExtension(File file) {
        return extensionOf(file.getName());
    }

    /** The part after the last separator. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(cut + 1);
    }

    /** "dir/a.txt" with "_x" gives "dir/a_x.txt". */
    public static String insertBeforeExtension(String path, String text) {
        int dot = path.lastIndexOf('.');
        int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (dot <= cut) {
            return path + text;
        }
        return path.substring(0, dot) + text + path.substring(dot);
    }

    /** Renames the file to name_time.ext; gives the new path, the old one if the rename fails, or null if there is no file. */
    public static String renameWithTimestamp(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        String newPath = insertBeforeExtension(path, "_" + System.currentTimeMillis());
        return new File(path).renameTo(new File(newPath)) ? newPath : path;
    }

    public static boolean isValidFileName(String name) {
        if (TextUtils.isEmpty(name) || name.length() > 255 || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || INVALID_NAME_CHARS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static void ensureParentDir(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /** Creates the file and its directories when missing. */
    public static void ensureFile(String path) {
        if (path == null) {
            return;
        }
        ensureParentDir(path);
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the file if there is one and creates it empty. */
    public static void recreateFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ensureFile(path);
    }

    /** Appends UTF-8 text; a null path (a log not yet set up) writes nothing. */
    public static synchronized void appendText(String path, String text) {
        if (path == null || text == null) {
            return;
        }
        ensureParentDir(path);
        try (OutputStream out = new FileOutputStream(path, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            ensureParentDir(to);
            try (OutputStream out = new FileOutputStream(to)) {
                copy(in, out, null);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
        }
        return data;
    }

    public static String readFileAsString(String path) throws IOException {
        return new String(readFileBytes(path), StandardCharsets.UTF_8);
    }

    /** Joins the lines, each passed through the transformer (which adds any line end). */
    public static String readFileLines(String path, Transformer<String> transformer) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(transformer != null ? transformer.transform(line) : line);
            }
        }
        return sb.toString();
    }

    /** Writes the bytes, creating the directories; null when there are no bytes. */
    public static File saveBytes(byte[] bytes, String path) throws IOException {
        if (bytes == null) {
            return null;
        }
        ensureParentDir(path);
        File file = new File(path);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Copies the stream to path, reporting the bytes so far, then complete(path), or fail. */
    public static void saveStream(InputStream in, String path, DownloadListener listener) {
        ensureParentDir(path);
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            copy(input, out, listener);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.fail(e.getMessage());
            }
            return;
        }
        if (listener != null) {
            listener.complete(path);
        }
    }

    private static void copy(InputStream in, OutputStream out, DownloadListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
            if (listener != null) {
                listener.download(total);
            }
        }
    }

    /** Asks the media scanner to index the file, so galleries show it. */
    public static void scanFile(Context context, String path) {
        if (path != null && new File(path).isFile()) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }

    public static void notifySaved(Context context, String path) {
        scanFile(context, path);
    }

    public static void scanMediaRecursive(Context context, String dir) {
        List<String> paths = new ArrayList<>();
        collectFiles(new File(dir), paths);
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[0]), null, null);
        }
    }

    private static void collectFiles(File file, List<String> out) {
        if (file.isFile()) {
            out.add(file.getAbsolutePath());
        } else {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectFiles(child, out);
                }
            }
        }
    }

    /** True when path, with links and ".." resolved, lies inside the folder base. */
    public static boolean isInsideDir(String base, String path) {
        try {
            String dir = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
