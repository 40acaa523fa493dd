package app.util3;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types from file extensions and back, from a built-in table (the platform's MimeTypeMap
 * is not filled everywhere, Robolectric's among them).
 */
public class MimeUtil {
    private static final Map<String, String> EXT_TO_MIME = new HashMap<>();
    private static final Map<String, String> MIME_TO_EXT = new HashMap<>();

    static {
        // The first extension listed for a type is the one getExtension gives.
        String[] table = {
                "txt", "text/plain", "log", "text/plain", "html", "text/html", "htm", "text/html",
                "css", "text/css", "csv", "text/csv", "xml", "text/xml", "js", "application/javascript",
                "json", "application/json", "pdf", "application/pdf", "zip", "application/zip",
                "rar", "application/x-rar-compressed", "7z", "application/x-7z-compressed",
                "gz", "application/gzip", "tar", "application/x-tar",
                "apk", "application/vnd.android.package-archive",
                "doc", "application/msword",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt", "application/vnd.ms-powerpoint",
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "jpe", "image/jpeg", "png", "image/png",
                "gif", "image/gif", "bmp", "image/bmp", "webp", "image/webp", "svg", "image/svg+xml",
                "ico", "image/x-icon", "heic", "image/heic",
                "mp3", "audio/mpeg", "wav", "audio/x-wav", "amr", "audio/amr", "aac", "audio/aac",
                "m4a", "audio/mp4", "ogg", "audio/ogg",
                "mp4", "video/mp4", "3gp", "video/3gpp", "avi", "video/x-msvideo", "mov", "video/quicktime",
                "mkv", "video/x-matroska", "webm", "video/webm", "flv", "video/x-flv",
                "ttf", "font/ttf", "otf", "font/otf", "woff", "font/woff", "woff2", "font/woff2",
                "wasm", "application/wasm",
        };
        for (int i = 0; i < table.length; i += 2) {
            EXT_TO_MIME.put(table[i], table[i + 1]);
            MIME_TO_EXT.putIfAbsent(table[i + 1], table[i]);
        }
        MIME_TO_EXT.put("image/jpg", "jpg");
        MIME_TO_EXT.put("audio/wav", "wav");
        MIME_TO_EXT.put("application/x-zip-compressed", "zip");
    }

    /** Lower case, no blanks, no parameters: " Image/PNG; q=1" gives "image/png". */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int semi = mimeType.indexOf(';');
        if (semi >= 0) {
            mimeType = mimeType.substring(0, semi);
        }
        return mimeType.trim().toLowerCase(Locale.US);
    }

    /** The extension (without dot) for a MIME type, or null if unknown. */
    public static String getExtension(String mimeType) {
        String mime = normalizeMimeType(mimeType);
        return mime == null ? null : MIME_TO_EXT.get(mime);
    }

    /** The MIME type of a path by its extension, or null if unknown. */
    public static String getMimeType(String path) {
        String ext = FileUtil.extensionOf(path);
        return ext == null ? null : EXT_TO_MIME.get(ext.toLowerCase(Locale.US));
    }

    public static String getMimeTypeFromFilename(String filename) {
        return getMimeType(filename);
    }

    public static boolean isImage(String path) {
        String mime = getMimeType(path);
        return mime != null && mime.startsWith("image/");
    }

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }
}
