// Stand-in for the dealer app's backend servers: one request as the stand-in server reads it (method, path, query, body).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInRequest {

    public String method;
    public String path;
    public String query;
    public String body;
    // The body as it came, for uploads of images and videos.
    public byte[] bytes;
    public Map<String, String> params;

    public StandInRequest(HttpExchange exchange) throws IOException {
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getRawPath();
        this.query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        this.bytes = readBytes(exchange.getRequestBody());
        this.body = new String(bytes, StandardCharsets.UTF_8);
        this.params = parsePairs(this.query, false);
    }

    public static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Reads "a=1&b=2" pairs, each name and value URL-decoded (UTF-8, '+' a space). In a query,
     * which the app builds by hand, a value that does not decode is kept as it came; in a form
     * body (strict) it is refused as a server refuses it (IllegalArgumentException, answered 400).
     */
    public static Map<String, String> parsePairs(String text, boolean strict) {
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.put(decode(key, strict), decode(value, strict));
        }
        return pairs;
    }

    public static String decode(String text, boolean strict) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            if (strict) {
                throw new IllegalArgumentException("Form field does not decode: " + text, e);
            }
            return text;
        }
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /**
     * The body's form fields (application/x-www-form-urlencoded), decoded as a server does.
     */
    public Map<String, String> form() {
        return parsePairs(body, true);
    }

    /**
     * The body as a JSON object, or null when it is not one.
     */
    public JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
