package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File storage (part of the server stand-in); files are kept in the folder {@code stub.files}
 * (default: a new temporary folder).
 * <ul>
 * <li>{@code POST /api/file/upload}: multipart upload of the page's uploadFile ({@code rich_file});
 * answers {@code data.RICH_URL} / {@code RICH_ID} and the stored size.</li>
 * <li>{@code POST /api/file/chunk}: chunked upload ({@code upload_cmd} check_exist, chunk_upload with
 * {@code chunk_file}, chunk_merge); the merged file must have the announced MD5.</li>
 * <li>{@code POST /api/file/offline?namefield=…}: an offline image ({@code file}); answers
 * {@code data.value} and {@code data.info[0]} with the stored file's URL and size.</li>
 * <li>{@code GET|POST /api/file/offline/download}: a zip of every stored file, or a JSON error when
 * there is none.</li>
 * <li>{@code GET /api/file/get/<name>}: a stored file.</li>
 * </ul>
 */
public class FileHandler implements HttpHandler {

    public static final String PATH = "/api/file/";

    private final Path dir;

    public FileHandler() throws IOException {
        String setting = System.getProperty("stub.files");
        dir = setting != null ? Files.createDirectories(Paths.get(setting)) : Files.createTempDirectory("stub-files");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
            Map<String, String> fields = new HashMap<>();
            Map<String, Part> files = new HashMap<>();
            if (exchange.getRequestMethod().equals("POST")) {
                readMultipart(exchange, fields, files);
            }
            if (path.equals("upload")) {
                Part part = files.get("rich_file");
                if (part == null) {
                    StubServer.sendJson(exchange, 200, answer(1, "missing rich_file", null));
                    return;
                }
                Path stored = store(part.fileName, part.bytes);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("RICH_URL", url(exchange, stored));
                data.put("RICH_ID", md5(part.bytes));
                data.put("size", Files.size(stored));
                StubServer.sendJson(exchange, 200, answer(0, "ok", data));
            } else if (path.equals("chunk")) {
                chunk(exchange, fields, files);
            } else if (path.equals("offline")) {
                Part part = files.get("file");
                if (part == null) {
                    StubServer.sendJson(exchange, 200, answer(1, "missing file", null));
                    return;
                }
                Path stored = store(part.fileName, part.bytes);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("name", stored.getFileName().toString());
                info.put("size", Files.size(stored));
                info.put("addr", url(exchange, stored));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("value", url(exchange, stored));
                data.put("info", Collections.singletonList(info));
                StubServer.sendJson(exchange, 200, answer(0, "ok", data));
            } else if (path.equals("offline/download")) {
                List<Path> stored;
                try (Stream<Path> list = Files.list(dir)) {
                    stored = list.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                if (stored.isEmpty()) {
                    StubServer.sendJson(exchange, 200, answer(404, "no files", null));
                    return;
                }
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    for (Path file : stored) {
                        out.putNextEntry(new ZipEntry(file.getFileName().toString()));
                        out.write(Files.readAllBytes(file));
                        out.closeEntry();
                    }
                }
                send(exchange, "application/zip", "offline.zip", zip.toByteArray());
            } else if (path.startsWith("get/")) {
                Path file = dir.resolve(safe(URLDecoder.decode(path.substring(4), "UTF-8")));
                if (!Files.isRegularFile(file)) {
                    StubServer.sendJson(exchange, 404, answer(404, "no such file", null));
                    return;
                }
                send(exchange, "application/octet-stream", file.getFileName().toString(), Files.readAllBytes(file));
            } else {
                StubServer.sendJson(exchange, 404, answer(404, "no such endpoint: " + PATH + path, null));
            }
        } catch (RuntimeException e) {
            StubServer.sendJson(exchange, 500, answer(500, "server error: " + e, null));
        }
    }

    private void chunk(HttpExchange exchange, Map<String, String> fields, Map<String, Part> files) throws IOException {
        String md5 = fields.get("file_md5");
        String name = fields.get("file_name");
        if (md5 == null || name == null) {
            StubServer.sendJson(exchange, 200, answer(1, "missing file_md5 or file_name", null));
            return;
        }
        Path chunks = dir.resolve(".chunks").resolve(safe(md5));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unique", md5);
        switch (String.valueOf(fields.get("upload_cmd"))) {
            case "check_exist":
                Path done = dir.resolve(safe(name));
                boolean exists = Files.isRegularFile(done) && md5.equalsIgnoreCase(md5(Files.readAllBytes(done)));
                data.put("ifExist", exists ? 1 : 0);
                if (exists) {
                    data.put("fileRequestUrl", url(exchange, done));
                    data.put("size", Files.size(done));
                }
                StubServer.sendJson(exchange, 200, answer(0, "ok", data));
                return;
            case "chunk_upload":
                Part part = files.get("chunk_file");
                if (part == null) {
                    StubServer.sendJson(exchange, 200, answer(1, "missing chunk_file", null));
                    return;
                }
                int index = Integer.parseInt(fields.get("chunk_index"));
                Files.createDirectories(chunks);
                Files.write(chunks.resolve(String.valueOf(index)), part.bytes);
                data.put("chunk", index);
                StubServer.sendJson(exchange, 200, answer(0, "ok", data));
                return;
            case "chunk_merge":
                ByteArrayOutputStream merged = new ByteArrayOutputStream();
                for (int i = 0; Files.isRegularFile(chunks.resolve(String.valueOf(i))); i++) {
                    merged.write(Files.readAllBytes(chunks.resolve(String.valueOf(i))));
                }
                if (!md5.equalsIgnoreCase(md5(merged.toByteArray()))) {
                    StubServer.sendJson(exchange, 200, answer(2, "merged file does not match file_md5", null));
                    return;
                }
                Path stored = store(name, merged.toByteArray());
                data.put("fileRequestUrl", url(exchange, stored));
                data.put("size", Files.size(stored));
                StubServer.sendJson(exchange, 200, answer(0, "ok", data));
                return;
            default:
                StubServer.sendJson(exchange, 200, answer(1, "unknown upload_cmd", null));
        }
    }

    private static Map<String, Object> answer(int errCode, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", errCode);
        map.put("errCode", errCode);
        map.put("msg", msg);
        map.put("errCodeDes", msg);
        map.put("data", data);
        return map;
    }

    private Path store(String name, byte[] bytes) throws IOException {
        Path file = dir.resolve(safe(name));
        Files.write(file, bytes);
        return file;
    }

    private static String safe(String name) {
        String base = Paths.get(name == null || name.isEmpty() ? "file" : name).getFileName().toString();
        return base.startsWith(".") ? "_" + base : base;
    }

    private static String url(HttpExchange exchange, Path file) throws IOException {
        return StubServer.origin(exchange) + PATH + "get/" + URLEncoder.encode(file.getFileName().toString(), "UTF-8").replace("+", "%20");
    }

    private static void send(HttpExchange exchange, String type, String name, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Part {
        String fileName;
        byte[] bytes;
    }

    /** Splits a multipart/form-data body into its text fields and its file parts. */
    private static void readMultipart(HttpExchange exchange, Map<String, String> fields, Map<String, Part> files) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (at < 0) {
            return;
        }
        byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            int next = indexOf(body, delimiter, from);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    Part part = new Part();
                    part.fileName = fileName;
                    part.bytes = content;
                    files.put(name, part);
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
