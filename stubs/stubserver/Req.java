/*
 * Stand-in for the maker's servers (see StubServer): one request as the stand-in reads it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Req {
    private static final String[] ENV_SUFFIXES = {"-local", "-review", "-sa", "-ea", "-test"};

    final String method;
    final String scheme;
    final String host;
    final String path;
    final String query;
    final Map<String, String> headers;
    byte[] body = new byte[0];
    private Map<String, String> params;
    private JsonObject json;

    Req(String method, String scheme, String connectHost, String target, Map<String, String> headers) {
        this.headers = headers;
        String override = headers.get("x-http-method-override");
        this.method = (override != null ? override : method).toUpperCase(Locale.ROOT);
        String authority = null;
        String rest = target;
        int sep = target.indexOf("://");
        if (sep > 0 && sep < 6) {
            scheme = target.substring(0, sep).toLowerCase(Locale.ROOT);
            rest = target.substring(sep + 3);
            int slash = rest.indexOf('/');
            int mark = rest.indexOf('?');
            int end = slash >= 0 ? slash : (mark >= 0 ? mark : rest.length());
            if (mark >= 0 && mark < end) end = mark;
            authority = rest.substring(0, end);
            rest = rest.substring(end);
        }
        this.scheme = scheme;
        if (authority == null) authority = connectHost != null ? connectHost : headers.get("host");
        if (authority == null) authority = "";
        int colon = authority.lastIndexOf(':');
        if (colon > 0 && authority.indexOf(']') < colon) authority = authority.substring(0, colon);
        this.host = authority.toLowerCase(Locale.ROOT);
        int mark = rest.indexOf('?');
        String p = mark >= 0 ? rest.substring(0, mark) : rest;
        this.path = p.isEmpty() ? "/" : (p.startsWith("/") ? p : "/" + p);
        this.query = mark >= 0 ? rest.substring(mark + 1) : "";
    }

    /** The first label of the host without its environment suffix: "sdk-review.q1cn.example" gives "sdk". */
    String service() {
        int dot = host.indexOf('.');
        String label = dot > 0 ? host.substring(0, dot) : host;
        for (String suffix : ENV_SUFFIXES) {
            if (label.endsWith(suffix)) return label.substring(0, label.length() - suffix.length());
        }
        return label;
    }

    /** Query parameters, plus the fields of a form body. */
    Map<String, String> params() {
        if (params == null) {
            params = new LinkedHashMap<>();
            parseForm(query, params);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    /** The JSON body, or an empty object. */
    JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    json = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
            }
        }
        return json;
    }

    /** A field of the JSON body, else a parameter; names are matched exactly, then ignoring case. */
    String p(String name) {
        JsonObject o = json();
        JsonElement e = o.get(name);
        if (e == null) {
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) e = entry.getValue();
            }
        }
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        String v = params().get(name);
        if (v == null) {
            for (Map.Entry<String, String> entry : params().entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) v = entry.getValue();
            }
        }
        return v;
    }

    String p(String name, String fallback) {
        String v = p(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    long num(String name, long fallback) {
        try {
            return (long) Double.parseDouble(p(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** "https://host" of this request, for links back to the same host. */
    String origin() {
        return scheme + "://" + host;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
