package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (company lookup and the other endpoints the app calls), built on
 * the JDK's HTTP server. Each endpoint group is one handler class, registered by one line in the
 * constructor. Settings: the port ({@code stub.port}, default 8090) and the data folder
 * ({@code stub.data}, default {@code stubs/server}); it listens on loopback only.
 */
public final class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    public final Path dataDir;
    public final RemoteSocketHandler sockets;
    /** The port asked for; 0 lets every listener pick a free one. */
    public final int requestedPort;

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.requestedPort = port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One line per endpoint group.
        http.createContext(CompanyHandler.PATH, new CompanyHandler(this));
        http.createContext(WeChatHandler.PATH, new WeChatHandler(this));
        http.createContext(UpdateHandler.PATH, new UpdateHandler(this));
        http.createContext(LogHandler.PATH, new LogHandler());
        http.createContext(FileHandler.PATH, new FileHandler());
        BaiduAiHandler baiduAi = new BaiduAiHandler(this);
        http.createContext(BaiduAiHandler.TOKEN_PATH, baiduAi);
        http.createContext(BaiduAiHandler.SPEECH_PATH, baiduAi);
        sockets = new RemoteSocketHandler(this);
        http.createContext(RemoteSocketHandler.PATH, sockets);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on the port (0 picks a free one) that reads its data files from dataDir. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's ApiUrls setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        try {
            sockets.close();
        } catch (IOException e) {
            // Already closed.
        }
        executor.shutdownNow();
    }

    /** The address this request reached the server under, for the URLs written into answers. */
    public static String origin(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort());
    }

    public static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.port", "8090"));
        Path data = Paths.get(System.getProperty("stub.data", "stubs/server"));
        StubServer server = start(port, data);
        System.out.println("Stand-in server on " + server.baseUrl() + ", remote-help web socket on ws://127.0.0.1:" + server.sockets.port() + "/ws (data: " + data.toAbsolutePath() + ")");
    }
}
