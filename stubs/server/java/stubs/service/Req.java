// Stand-in part for the app's token service: one parsed HTTP request (query, JSON/form/multipart body, cookies).
package stubs.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request as the handlers see it. Query and body fields are merged into one map of strings
 * (body fields win); names are trimmed, because some of the app's query names end in a space.
 */
class Req {

    /** One multipart section. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    String method;
    /** Path below /service/, e.g. "services/auth/login". */
    String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> body = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();
    final Map<String, String> cookies = new LinkedHashMap<>();
    byte[] raw = new byte[0];
    /** The body as text (a JSON string literal unwrapped), for bodies that are a bare value. */
    String text = "";
    /** The body parsed as a JSON object, for fields that are arrays or objects; null otherwise. */
    JsonObject json;

    static Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = path;
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String h : cookieHeaders) {
                for (String c : h.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
        }
        r.raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        r.parseBody(type == null ? "" : type);
        return r;
    }

    private void parseBody(String type) {
        if (raw.length == 0) return;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = param(type, "boundary");
            if (boundary != null) parseMultipart(boundary);
            return;
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        // Retrofit's Gson converter writes @Body maps as JSON even where the declared
        // Content-Type says form, and a @Body String as a JSON string literal.
        if (text.startsWith("\"")) {
            try {
                text = JsonParser.parseString(text).getAsString().trim();
            } catch (RuntimeException ignored) {
                // leave as is
            }
        }
        this.text = text;
        if (text.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                json = o;
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v == null || v.isJsonNull()) continue;
                    body.put(e.getKey().trim(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                return;
            } catch (RuntimeException ignored) {
                // fall through to form parsing
            }
        }
        parseForm(text, body);
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) break;
            int next = indexOf(raw, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) break;
            String headers = new String(raw, start, headersEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-disposition")) {
                    p.name = param(value, "name");
                    p.fileName = param(value, "filename");
                } else if (name.equals("content-type")) {
                    p.contentType = value;
                }
            }
            int dataStart = headersEnd + 4;
            p.bytes = new byte[next - dataStart];
            System.arraycopy(raw, dataStart, p.bytes, 0, p.bytes.length);
            parts.add(p);
            if (p.fileName == null && p.name != null && !body.containsKey(p.name)) {
                body.put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    /** Body field, then query field, else null. Blank values count as absent. */
    String get(String name) {
        String v = body.get(name);
        if (v == null || v.isEmpty()) v = query.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    String get(String name, String def) {
        String v = get(name);
        return v == null ? def : v;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k).trim(), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A parameter of a header value, e.g. boundary=... or name="...". */
    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
