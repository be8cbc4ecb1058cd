// Stand-in for the remote services the app calls, on this machine's loopback. Each service adds
// its paths with handle; its answers are computed from the data files under stubs/data.
// Started once per JVM, by the tests that need it and by the start command.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class StubServer {

    /**
     * Fixed, so that the URLs the app holds in its settings and resources reach it; -Dstubs.port
     * moves it for a second checkout's run beside this one, where the tests that reach the
     * config (its URL and the feed prefix are ciphertexts naming this port) can't pass.
     */
    public static final int PORT = Integer.getInteger("stubs.port", 18089);
    public static final String ROOT = "http://127.0.0.1:" + PORT + "/";

    private static StubServer instance;

    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not bind port " + PORT, e);
            }
        }
        return instance;
    }

    public void handle(String path, HttpHandler handler) {
        try {
            server.createContext(path, handler);
        } catch (IllegalArgumentException alreadyThere) {
            // a service registers once per JVM; later calls find its paths in place
        }
    }

    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", "data", name)), StandardCharsets.UTF_8);
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
