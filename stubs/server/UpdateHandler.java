package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Update check and package download (part of the server stand-in), under the company's
 * {@code downloadAdd}. {@code POST /download/} takes the app's [{version, fileId}] and answers
 * {"file":[{fileId, fileVersion, filePath, isForce, whatsnew}]} for each fileId that
 * {@code updates.json} lists (read again on every request). {@code GET /download/files/<name>}
 * serves {@code download/<name>} from the data folder.
 */
public class UpdateHandler implements HttpHandler {

    public static final String PATH = "/download/";

    private final StubServer server;

    public UpdateHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
        String method = exchange.getRequestMethod();
        if (path.isEmpty() && method.equals("POST")) {
            check(exchange);
        } else if (path.startsWith("files/") && method.equals("GET")) {
            Path file = server.dataDir.resolve("download").resolve(path.substring("files/".length())).normalize();
            if (!file.startsWith(server.dataDir.resolve("download")) || !Files.isRegularFile(file)) {
                StubServer.sendJson(exchange, 404, "no such file: " + path);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + file.getFileName());
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        } else {
            StubServer.sendJson(exchange, 404, "no such endpoint: " + method + " " + PATH + path);
        }
    }

    private void check(HttpExchange exchange) throws IOException {
        JsonArray asked;
        try (InputStream in = exchange.getRequestBody()) {
            asked = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            StubServer.sendJson(exchange, 400, "expected [{version, fileId}]: " + e);
            return;
        }
        JsonObject files = JsonParser.parseString(new String(
                Files.readAllBytes(server.dataDir.resolve("updates.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray answer = new JsonArray();
        for (JsonElement element : asked) {
            JsonElement fileId = element.getAsJsonObject().get("fileId");
            JsonObject entry = fileId == null ? null : files.getAsJsonObject(fileId.getAsString());
            if (entry != null) {
                JsonObject file = entry.deepCopy();
                file.addProperty("fileId", fileId.getAsString());
                file.addProperty("filePath", StubServer.origin(exchange) + PATH + "files/" + entry.get("file").getAsString());
                file.remove("file");
                answer.add(file);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("file", answer);
        StubServer.sendJson(exchange, 200, body);
    }
}
