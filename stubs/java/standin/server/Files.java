/*
 * Part of the stand-in for the SDK's servers: the file host (CDN) that downloads come from,
 * GET /files/<name>?size=<bytes> on any host. Every name is a file: size bytes (1 MiB when no size
 * is given) whose content follows from the name (Files.content gives the same bytes). A Range
 * request ("bytes=from-" or "bytes=from-to") gets 206 with that part, one past the end 416.
 * The answers are raw bytes, so the file host is a context of the server of its own.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Files {
    static final String PREFIX = "/files/";
    static final long DEFAULT_SIZE = 1024 * 1024;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private Files() {
    }

    static void install(HttpServer server) {
        server.createContext(PREFIX, Files::serve);
    }

    /** The file of a name and size, as the host serves it. */
    public static byte[] content(String name, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = at(name, i);
        }
        return bytes;
    }

    private static byte at(String name, long index) {
        return (byte) ((index * 31 + name.hashCode() + index / 251) & 0xff);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
        StandInRequest request = new StandInRequest(exchange.getRequestMethod(),
                exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders(), "");
        long size = request.query("size") != null ? Long.parseLong(request.query("size")) : DEFAULT_SIZE;
        long from = 0;
        long to = size - 1;
        int status = 200;
        String range = request.header("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher != null && matcher.matches()) {
            from = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(matcher.group(2)));
            }
            if (from >= size || from > to) {
                byte[] message = ("range " + range + " is past " + size + " bytes").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                exchange.sendResponseHeaders(416, message.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(message);
                }
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = to - from + 1;
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[8192];
            long index = from;
            while (index <= to) {
                int n = (int) Math.min(buffer.length, to - index + 1);
                for (int i = 0; i < n; i++) {
                    buffer[i] = at(name, index + i);
                }
                out.write(buffer, 0, n);
                index += n;
            }
        } catch (IOException e) {
            // The client stopped reading (a paused or cancelled download).
        }
    }
}
