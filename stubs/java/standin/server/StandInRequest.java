/*
 * Part of the stand-in for the SDK's servers: what a request carries, as an endpoint reads it.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInRequest {
    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, List<String>> headers;
    private final byte[] bytes;
    private final String body;
    private final String contentType;
    final Map<String, String> answerHeaders = new LinkedHashMap<>();

    StandInRequest(String method, String path, String rawQuery, Map<String, List<String>> headers,
            String body) {
        this(method, path, rawQuery, headers, body.getBytes(StandardCharsets.UTF_8));
    }

    StandInRequest(String method, String path, String rawQuery, Map<String, List<String>> headers,
            byte[] bytes) {
        this.method = method;
        this.path = path;
        this.query = parse(rawQuery);
        this.headers = headers;
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
        String type = header("Content-Type");
        this.contentType = type == null ? "" : type.toLowerCase();
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The host the SDK addressed (X-Forwarded-Host, set by the redirect), else the Host header. */
    public String host() {
        String host = header(StandInServer.ORIGINAL_HOST);
        return host != null ? host : header("Host");
    }

    public Map<String, String> query() {
        return query;
    }

    public String query(String name) {
        return query.get(name);
    }

    /** The fields of a form-encoded body (empty for any other body). */
    public Map<String, String> form() {
        return contentType.startsWith("application/x-www-form-urlencoded")
                ? parse(body) : Collections.<String, String>emptyMap();
    }

    public String form(String name) {
        return form().get(name);
    }

    /** A JSON body, or null when the body is not JSON. */
    public JsonElement json() {
        return contentType.contains("json") && !body.isEmpty() ? JsonParser.parseString(body) : null;
    }

    public String body() {
        return body;
    }

    /** The body as it came (a file's bytes). */
    public byte[] bytes() {
        return bytes;
    }

    /** The first value of a header (names are not case-sensitive), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    /** Sends this header with the answer (e.g. the passport's x-tt-token). */
    public void answerHeader(String name, String value) {
        answerHeaders.put(name, value);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(name), decode(value));
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
