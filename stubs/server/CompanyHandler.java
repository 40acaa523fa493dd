package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Company lookup (part of the server stand-in). {@code POST /api/company/device} finds the company
 * of the device named by the {@code uuid} header; {@code GET /api/company/code/<code>} finds a
 * company by the code the user typed. Both answer a RespCompanyCodeBean read from
 * {@code companies.json} in the data folder, which is read again on every request. In its URLs,
 * {@code {server}} stands for the address the request came in on.
 */
public class CompanyHandler implements HttpHandler {

    public static final String PATH = "/api/company/";

    private final StubServer server;

    public CompanyHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
            String method = exchange.getRequestMethod();
            String uuid = exchange.getRequestHeaders().getFirst("uuid");
            JsonObject data = JsonParser.parseString(
                    new String(Files.readAllBytes(server.dataDir.resolve("companies.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            if (path.equals("device") && method.equals("POST")) {
                if (uuid == null || uuid.isEmpty()) {
                    StubServer.sendJson(exchange, 200, answer(400, "missing uuid header", null));
                    return;
                }
                JsonElement code = data.getAsJsonObject("devices").get(uuid);
                if (code == null) {
                    StubServer.sendJson(exchange, 200, answer(404, "device not registered: " + uuid, null));
                } else {
                    StubServer.sendJson(exchange, 200, company(exchange, data, code.getAsString()));
                }
            } else if (path.startsWith("code/") && method.equals("GET")) {
                String code = URLDecoder.decode(path.substring("code/".length()), "UTF-8");
                StubServer.sendJson(exchange, 200, company(exchange, data, code));
            } else {
                StubServer.sendJson(exchange, 404, answer(404, "no such endpoint: " + method + " " + PATH + path, null));
            }
        } catch (RuntimeException e) {
            StubServer.sendJson(exchange, 500, answer(500, "server error: " + e, null));
        }
    }

    private Map<String, Object> company(HttpExchange exchange, JsonObject data, String code) {
        JsonObject company = data.getAsJsonObject("companies").getAsJsonObject(code);
        if (company == null) {
            return answer(404, "company code does not exist: " + code, null);
        }
        String content = company.toString().replace("{server}", StubServer.origin(exchange));
        return answer(0, "success", JsonParser.parseString(content));
    }

    static Map<String, Object> answer(int errorCode, String msg, Object content) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", errorCode);
        answer.put("msg", msg);
        answer.put("content", content);
        return answer;
    }
}
