package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's sign-in API (part of the server stand-in), reached through the app's
 * WECHAT_API_URL meta-data. {@code GET /sns/oauth2/access_token?appid&secret&code} trades a code
 * for an access token and openid; {@code GET /sns/userinfo?access_token&openid} answers that user's
 * profile. Apps (id → secret), codes (code → openid) and users (openid → profile) come from
 * {@code wechat.json} in the data folder; errors are answered {errcode, errmsg} as WeChat does.
 */
public class WeChatHandler implements HttpHandler {

    public static final String PATH = "/sns/";

    private final StubServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public WeChatHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(server.dataDir.resolve("wechat.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        if (path.equals("oauth2/access_token")) {
            JsonObject apps = data.getAsJsonObject("apps");
            String appId = query.getOrDefault("appid", "");
            if (!apps.has(appId) || !apps.get(appId).getAsString().equals(query.get("secret"))) {
                StubServer.sendJson(exchange, 200, error(40125, "invalid appid or appsecret"));
                return;
            }
            JsonObject codes = data.getAsJsonObject("codes");
            String code = query.getOrDefault("code", "");
            if (!codes.has(code)) {
                StubServer.sendJson(exchange, 200, error(40029, "invalid code"));
                return;
            }
            String token = UUID.randomUUID().toString();
            String openid = codes.get(code).getAsString();
            tokens.put(token, openid);
            StubServer.sendJson(exchange, 200, Map.of("access_token", token, "expires_in", 7200,
                    "openid", openid, "scope", "snsapi_userinfo"));
        } else if (path.equals("userinfo")) {
            String openid = tokens.get(query.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(query.get("openid"))) {
                StubServer.sendJson(exchange, 200, error(40001, "invalid access_token"));
                return;
            }
            StubServer.sendJson(exchange, 200, data.getAsJsonObject("users").getAsJsonObject(openid));
        } else {
            StubServer.sendJson(exchange, 404, error(404, "no such endpoint: " + path));
        }
    }

    private static Map<String, Object> error(int code, String msg) {
        return Map.of("errcode", code, "errmsg", msg);
    }
}
