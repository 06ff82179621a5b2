/*
 * Stand-in for the maker's servers (see StubServer): one answer, and the envelope the SDK reads.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Resp {
    final int status;
    final String type;
    final byte[] body;

    Resp(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Resp json(int status, Object value) {
        return new Resp(status, "application/json; charset=utf-8",
                StubServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static Resp text(String type, String text) {
        return new Resp(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** errorCode 0 with the result. */
    static Resp ok(Object result, String message) {
        return envelope(0, message, result, "");
    }

    static Resp ok(Object result, String message, String data) {
        return envelope(0, message, result, data);
    }

    /** A refused request: HTTP 200, errorCode != 0. */
    static Resp fail(int code, String message) {
        return envelope(code, message, null, "");
    }

    /** An HTTP error status whose body is the ErrorEntity the SDK parses. */
    static Resp error(int status, int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("message", message);
        m.put("data", "");
        return json(status, m);
    }

    private static Resp envelope(int code, String message, Object result, String data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("succeed", code == 0);
        m.put("errorCode", code);
        m.put("message", message);
        m.put("result", result);
        m.put("data", data);
        return json(200, m);
    }
}
