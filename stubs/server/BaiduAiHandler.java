package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Baidu's AI and speech hosts (part of the server stand-in), reached through the app's
 * BD_AI_URL and BD_SPEECH_URL meta-data. {@code /oauth/2.0/token} (grant_type=client_credentials,
 * client_id, client_secret as query or form, as OAuth has them) gives an access token to a client listed in
 * {@code baidu_ai.json}. {@code POST /server_api} {format pcm|wav, rate 16000, token, speech (Base64),
 * len} recognises the speech: it is compared with the recordings listed in {@code baidu_ai.json}
 * (16 kHz mono 16-bit WAV files in the data folder) by loudness contour and pitch contour, and the
 * best one's text is answered when it is close enough, as {err_no, err_msg, result[]}.
 */
public class BaiduAiHandler implements HttpHandler {

    public static final String TOKEN_PATH = "/oauth/2.0/token";
    public static final String SPEECH_PATH = "/server_api";
    /** 20 ms frames at 16 kHz; contours are resampled to this many points before comparing. */
    private static final int FRAME = 320, POINTS = 48;

    private final StubServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public BaiduAiHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(server.dataDir.resolve("baidu_ai.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().equals(TOKEN_PATH)) {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(body));
            JsonObject clients = data.getAsJsonObject("clients");
            String id = params.getOrDefault("client_id", "");
            JsonObject answer = new JsonObject();
            if (!"client_credentials".equals(params.get("grant_type"))) {
                answer.addProperty("error", "unsupported_grant_type");
                answer.addProperty("error_description", "The authorization grant type is not supported");
            } else if (!clients.has(id) || !clients.get(id).getAsString().equals(params.get("client_secret"))) {
                answer.addProperty("error", "invalid_client");
                answer.addProperty("error_description", "unknown client id or secret");
            } else {
                String token = "24." + UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                answer.addProperty("access_token", token);
                answer.addProperty("expires_in", 2592000);
            }
            StubServer.sendJson(exchange, answer.has("error") ? 401 : 200, answer);
        } else if (exchange.getRequestURI().getPath().equals(SPEECH_PATH)) {
            StubServer.sendJson(exchange, 200, recognize(JsonParser.parseString(body).getAsJsonObject(), data));
        } else {
            StubServer.sendJson(exchange, 404, error(3300, "unknown path"));
        }
    }

    private JsonObject recognize(JsonObject request, JsonObject data) throws IOException {
        if (!request.has("token") || !tokens.contains(request.get("token").getAsString())) {
            return error(3302, "authentication failed");
        }
        String format = request.has("format") ? request.get("format").getAsString() : "";
        if (!format.equals("pcm") && !format.equals("wav") || !request.has("speech")) {
            return error(3300, "unsupported format or no speech: " + format);
        }
        short[] speech = samples(Base64.getDecoder().decode(request.get("speech").getAsString()), format.equals("wav"));
        double[][] heard = contours(speech);
        if (heard == null) {
            return error(3301, "speech quality error: no speech heard");
        }
        String best = null;
        double bestScore = 0.9;
        for (JsonElement e : data.getAsJsonArray("recordings")) {
            JsonObject recording = e.getAsJsonObject();
            short[] reference = samples(Files.readAllBytes(server.dataDir.resolve(recording.get("file").getAsString())), true);
            double[][] known = contours(reference);
            double ratio = heard[2][0] / known[2][0];
            double score = ratio < 0.8 || ratio > 1.25 ? 0 : (correlation(heard[0], known[0]) + correlation(heard[1], known[1])) / 2;
            if (score > bestScore) {
                bestScore = score;
                best = recording.get("text").getAsString();
            }
        }
        if (best == null) {
            return error(3301, "speech quality error: nothing recognised");
        }
        JsonObject answer = error(0, "success.");
        JsonArray result = new JsonArray();
        result.add(best);
        answer.add("result", result);
        answer.addProperty("sn", UUID.randomUUID().toString());
        return answer;
    }

    /** 16-bit little-endian samples; a WAV's are those of its data chunk. */
    static short[] samples(byte[] bytes, boolean wav) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (wav && bytes.length >= 12) {
            buffer.position(12);
            while (buffer.remaining() >= 8) {
                String id = new String(bytes, buffer.position(), 4, StandardCharsets.US_ASCII);
                buffer.position(buffer.position() + 4);
                int size = buffer.getInt();
                if (id.equals("data")) {
                    buffer.limit(Math.min(bytes.length, buffer.position() + size));
                    break;
                }
                buffer.position(Math.min(bytes.length, buffer.position() + size));
            }
        }
        short[] out = new short[buffer.remaining() / 2];
        buffer.asShortBuffer().get(out);
        return out;
    }

    /**
     * Loudness (RMS) and pitch (zero crossings) per 20 ms frame of the voiced stretch (frames above a
     * tenth of the loudest, at least 300), resampled to POINTS, plus that stretch's length; null when
     * nothing is voiced.
     */
    static double[][] contours(short[] s) {
        int frames = s.length / FRAME;
        double[] rms = new double[frames], zcr = new double[frames];
        double max = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            int crossings = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
                sum += (double) s[i] * s[i];
                if (i > f * FRAME && (s[i] >= 0) != (s[i - 1] >= 0)) {
                    crossings++;
                }
            }
            rms[f] = Math.sqrt(sum / FRAME);
            zcr[f] = crossings;
            max = Math.max(max, rms[f]);
        }
        double floor = Math.max(300, max / 10);
        int first = 0, last = frames - 1;
        while (first < frames && rms[first] < floor) first++;
        while (last >= first && rms[last] < floor) last--;
        if (last - first < 4) {
            return null;
        }
        double[][] out = new double[3][];
        out[0] = resample(rms, first, last);
        out[1] = resample(zcr, first, last);
        out[2] = new double[]{last - first + 1};
        return out;
    }

    private static double[] resample(double[] v, int first, int last) {
        double[] out = new double[POINTS];
        for (int p = 0; p < POINTS; p++) {
            double x = first + (last - first) * p / (double) (POINTS - 1);
            int i = (int) Math.floor(x);
            double t = x - i;
            out[p] = i + 1 <= last ? v[i] * (1 - t) + v[i + 1] * t : v[i];
        }
        return out;
    }

    /** Pearson correlation of two contours. */
    private static double correlation(double[] a, double[] b) {
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mb += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }

    private static JsonObject error(int errNo, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", errNo);
        answer.addProperty("err_msg", message);
        return answer;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
