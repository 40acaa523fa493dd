package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Remote-help web-socket server (part of the server stand-in). Clients connect to
 * {@code ws://127.0.0.1:<wsPort>/ws?id=<their id>} (port: {@code stub.wsPort}, default the HTTP
 * port + 1). Messages are JSON {type, msg[, to]}: "ping" is answered "pong"; "remoteHelpStart"
 * (msg = the sender's stream URL) and "remoteHelpStop" keep the list of devices being helped, which
 * "pushers" returns in the stream server's pushers format; a message with "to" goes to that client
 * (with "from" added), any other to every other client. {@code POST /api/socket/<id>} sends its
 * body to that client, the way an operator's console would.
 */
public class RemoteSocketHandler implements HttpHandler {

    public static final String PATH = "/api/socket/";
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket listener;
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, String> pushers = new ConcurrentHashMap<>();
    private final AtomicInteger anonymous = new AtomicInteger();

    public RemoteSocketHandler(StubServer server) throws IOException {
        int port = Integer.getInteger("stub.wsPort", server.requestedPort == 0 ? 0 : server.port() + 1);
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "ws-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void close() throws IOException {
        listener.close();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Client client = clients.get(id);
        boolean sent = "POST".equals(exchange.getRequestMethod()) && client != null && client.send(body);
        StubServer.sendJson(exchange, sent ? 200 : 404, Map.of("sent", sent, "clients", clients.keySet()));
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Thread thread = new Thread(() -> serve(socket), "ws-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Client client = null;
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String request = readHead(in);
            Matcher key = Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)").matcher(request);
            Matcher id = Pattern.compile("^GET \\S*[?&]id=([^&\\s]+)").matcher(request);
            OutputStream out = socket.getOutputStream();
            if (!key.find()) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.group(1) + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            client = new Client(id.find() ? id.group(1) : "anonymous-" + anonymous.incrementAndGet(), out);
            clients.put(client.id, client);
            while (true) {
                int head = in.readUnsignedByte();
                int second = in.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = head & 0x0f;
                if (opcode == 8) {
                    client.frame(8, payload);
                    return;
                } else if (opcode == 9) {
                    client.frame(10, payload);
                } else if (opcode == 1) {
                    onText(client, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // The connection ended.
        } finally {
            if (client != null) {
                clients.remove(client.id, client);
                pushers.remove(client.id);
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("connection closed during the handshake");
            }
            head.write(b);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    private void onText(Client from, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String type = message.has("type") ? message.get("type").getAsString() : "";
        switch (type) {
            case "ping":
                from.send("{\"type\":\"pong\"}");
                return;
            case "remoteHelpStart":
                pushers.put(from.id, message.has("msg") ? message.get("msg").getAsString() : "");
                break;
            case "remoteHelpStop":
                pushers.remove(from.id);
                break;
            case "pushers":
                List<Map<String, Object>> rows = new ArrayList<>();
                pushers.forEach((id, url) -> rows.add(Map.of("id", id, "path", "/" + id, "url", url, "transType", "websocket")));
                JsonObject answer = new JsonObject();
                answer.addProperty("type", "pushers");
                answer.addProperty("msg", StubServer.GSON.toJson(Map.of("total", rows.size(), "rows", rows)));
                from.send(answer.toString());
                return;
        }
        message.addProperty("from", from.id);
        if (message.has("to")) {
            Client to = clients.get(message.get("to").getAsString());
            if (to != null) {
                to.send(message.toString());
            }
        } else {
            for (Client client : clients.values()) {
                if (client != from) {
                    client.send(message.toString());
                }
            }
        }
    }

    private static final class Client {
        final String id;
        final OutputStream out;

        Client(String id, OutputStream out) {
            this.id = id;
            this.out = out;
        }

        boolean send(String text) {
            try {
                frame(1, text.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /** Server frames are unmasked and unfragmented. */
        synchronized void frame(int opcode, byte[] payload) throws IOException {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) ((long) payload.length >> shift) & 0xff);
                }
            }
            out.write(payload);
            out.flush();
        }
    }
}
