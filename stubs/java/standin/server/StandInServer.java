/*
 * Stand-in for the SDK's servers (the hosts *.primary.example, *.americas.example and their
 * sandbox/boe variants): one plain HTTP server on loopback (the JDK's com.sun.net.httpserver) that
 * answers JSON from what each request carries (or a file's bytes, for an endpoint that answers
 * byte[]). Endpoints are found by method and path, whatever host the SDK addressed
 * (StandInRequest.host() tells it); each area of the SDK installs its own (see Settings). Every
 * answer carries an x-tt-logid header, which the SDK reads off its servers' answers. It counts the
 * requests it is answering (answering(): received, their answer not yet sent), for the console to
 * wait for their answers.
 *
 * Use: String url = StandInServer.start(); System.setProperty(StandInServer.PROPERTY, url);
 * then the network stand-ins (and OkHttpManager's client) send every request to it.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    /** The system property that holds the server's base URL while requests go to it. */
    public static final String PROPERTY = "gsdk.standin.server";
    /** The header that carries the host a redirected request was addressed to. */
    public static final String ORIGINAL_HOST = "X-Forwarded-Host";

    private static final Gson GSON = new Gson();
    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static final AtomicInteger ANSWERING = new AtomicInteger();
    private static HttpServer server;
    private static ExecutorService executor;

    private StandInServer() {
    }

    /**
     * Starts the server (once) on a free loopback port and answers its base URL,
     * "http://127.0.0.1:port/".
     */
    public static synchronized String start() {
        if (server == null) {
            Settings.install();
            Media.install();
            Cloud.install();
            CoreModules.install();
            Location.install();
            AppSettings.install();
            Upgrade.install();
            Voice.install();
            Account.install();
            Social.install();
            Pay.install();
            AccountCodes.install();
            ShareRatingRnUdp.install();
            Replay.install();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", StandInServer::serve);
            Files.install(server);
            server.start();
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
            executor = null;
        }
    }

    /**
     * Adds (or replaces) the endpoint of a method ("GET", "POST") and a path ("/a/b"; a trailing
     * "/" is not significant).
     */
    public static void on(String method, String path, Endpoint endpoint) {
        ENDPOINTS.put(key(method, path), endpoint);
    }

    private static String key(String method, String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return method.toUpperCase() + " " + p;
    }

    /** How many requests the server is answering: received whole, their answer not yet sent. */
    public static int answering() {
        return ANSWERING.get();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        ANSWERING.incrementAndGet();
        try {
            answer(exchange, body);
        } finally {
            ANSWERING.decrementAndGet();
        }
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        int status = 200;
        Object answer;
        StandInRequest request = null;
        try {
            request = new StandInRequest(exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
            Endpoint endpoint = ENDPOINTS.get(key(request.method(), request.path()));
            if (endpoint != null) {
                answer = endpoint.answer(request);
            } else {
                status = 404;
                answer = error("no stand-in endpoint for " + request.method() + " " + request.path());
            }
        } catch (Exception e) {
            status = 500;
            answer = error(String.valueOf(e));
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
            bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.getResponseHeaders().set("x-tt-logid", UUID.randomUUID().toString().replace("-", ""));
        if (request != null) {
            request.answerHeaders.forEach(exchange.getResponseHeaders()::set);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
