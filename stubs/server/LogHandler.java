package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Log file upload (part of the server stand-in): {@code POST /api/log/file/<logKey>?level=<L>},
 * multipart with the fields uuid and ip and the file part error_file. The file is stored as
 * {@code <uploads>/logs/<logKey>/<file name>} ({@code stub.uploads}, default
 * {@code <tmp>/stub-uploads}); the answer names what was stored and its size.
 */
public class LogHandler implements HttpHandler {

    public static final String PATH = "/api/log/";

    public static Path uploadDir() {
        return Paths.get(System.getProperty("stub.uploads", System.getProperty("java.io.tmpdir") + "/stub-uploads"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!path.startsWith("file/") || !exchange.getRequestMethod().equals("POST")
                || type == null || !type.contains("boundary=")) {
            StubServer.sendJson(exchange, 404, CompanyHandler.answer(404, "expected POST " + PATH + "file/<logKey> (multipart)", null));
            return;
        }
        String key = URLDecoder.decode(path.substring("file/".length()), "UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        String level = query != null && query.startsWith("level=") ? URLDecoder.decode(query.substring(6), "UTF-8") : null;
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            // ISO-8859-1 maps each byte to one char, so file bytes survive the split below.
            body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put("logKey", key);
        stored.put("level", level);
        for (String part : body.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = param(headers, "name");
            String fileName = param(headers, "filename");
            if (fileName == null) {
                stored.put(name, content);
            } else if (!fileName.isEmpty()) {
                Path dir = uploadDir().resolve("logs").resolve(key);
                Files.createDirectories(dir);
                Path file = dir.resolve(Paths.get(fileName).getFileName());
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                Files.write(file, bytes);
                stored.put("file", file.toString());
                stored.put("size", bytes.length);
            }
        }
        if (!stored.containsKey("file")) {
            StubServer.sendJson(exchange, 400, CompanyHandler.answer(400, "no error_file part", stored));
            return;
        }
        StubServer.sendJson(exchange, 200, CompanyHandler.answer(0, "success", stored));
    }

    private static String param(String headers, String name) {
        String marker = "; " + name + "=\"";
        int start = headers.indexOf(marker);
        if (start < 0) {
            return null;
        }
        start += marker.length();
        return headers.substring(start, headers.indexOf('"', start));
    }
}
