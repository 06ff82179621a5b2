/*
 * Stand-in for the maker's content services (see StubServer): the data (log) host, the ops host's
 * photo upload and review status, the shell's files on cdn.game.example (config.json, the update
 * document, the game page and its files, the APK) and the plain pages and icons on
 * support.example / sdk-config.example.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds canned HTTP answers for the log, photo, shell-file and static-page routes, each entry
 * point returning null for a path it does not serve, and keeps uploaded photo bytes in memory
 * keyed by their id.
 */
final class Content {

    /** The APK version the update document offers: property stubserver.versionCode, else 1 (installed: no update). */
    static final int APK_VERSION_CODE = Integer.getInteger("stubserver.versionCode", 1);
    /** The version of the game files this host serves (config.json updateGroup.<g>.version). */
    static final int RES_VERSION = 1;

    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private int nextImage = 1;

    // ------------------------------------------------------------------ data (log) host

    /** ReportTask counts code 1 as delivered. */
    Resp log(Req r, String path) {
        String[] required;
        if ("AppLog/AddAppStartLog".equals(path)) {
            required = new String[]{"APPID", "UUID", "StartTime", "Sign"};
        } else if ("AppLog/AddAppLoginLog".equals(path)) {
            required = new String[]{"APPID", "UUID", "LoginTime", "Sign"};
        } else {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String name : required) {
            if (r.p(name, "").isEmpty()) {
                m.put("code", 0);
                m.put("message", "缺少参数 " + name);
                return Resp.json(200, m);
            }
        }
        m.put("code", 1);
        m.put("message", "ok");
        return Resp.json(200, m);
    }

    // ------------------------------------------------------------------ ops host (photos)

    Resp bulletin(Req r, String path) {
        switch (path) {
            case "bulletin/photo/upload": return upload(r, null);
            case "bulletin/photo/upload/imageId": return upload(r, r.p("imageId", ""));
            case "bulletin/photo/status/single": return status(r);
            default:
                if (path.startsWith("bulletin/photo/file/")) {
                    byte[] image = images.get(path.substring("bulletin/photo/file/".length()));
                    return image == null ? null : new Resp(200, "application/octet-stream", image);
                }
                return null;
        }
    }

    private Resp upload(Req r, String imageId) {
        byte[] file = multipartFile(r);
        if (file == null || file.length == 0) return photoAnswer(400, "未收到图片", null, r);
        if (r.p("gameId", "").isEmpty() || r.p("actorId", "").isEmpty()) return photoAnswer(400, "缺少角色信息", null, r);
        if (imageId != null) {
            if (!images.containsKey(imageId)) return photoAnswer(404, "图片不存在", null, r);
        } else {
            imageId = String.valueOf(nextImage++);
        }
        images.put(imageId, file);
        return photoAnswer(200, "上传成功", imageId, r);
    }

    /** No reviewer works here: an uploaded picture stays under review (status 0). */
    private Resp status(Req r) {
        String imageId = r.p("imageId", "");
        if (!images.containsKey(imageId)) return photoAnswer(404, "图片不存在", null, r);
        return photoAnswer(200, "审核中", imageId, r);
    }

    private static Resp photoAnswer(int code, String msg, String imageId, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (imageId != null) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("imageId", imageId);
            result.put("imageUrl", r.origin() + "/api/bulletin/photo/file/" + imageId);
            result.put("status", 0);
            m.put("result", result);
        }
        return Resp.json(200, m);
    }

    /** The bytes of the one file part: after the part's blank line, up to the closing delimiter. */
    private static byte[] multipartFile(Req r) {
        byte[] b = r.body;
        int lineEnd = indexOf(b, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (lineEnd <= 0) return null;
        byte[] delimiter = ("\r\n" + new String(b, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
        if (start < 0) return null;
        start += 4;
        int end = lastIndexOf(b, delimiter);
        if (end < start) return null;
        byte[] file = new byte[end - start];
        System.arraycopy(b, start, file, 0, file.length);
        return file;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static int lastIndexOf(byte[] b, byte[] what) {
        outer:
        for (int i = b.length - what.length; i >= 0; i--) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ the shell's files

    Resp shell(Req r) {
        String path = r.path;
        if (path.endsWith("/config.json") && !path.startsWith("/update/")) {
            return config(r, path.substring(0, path.length() - "/config.json".length()));
        }
        if (path.startsWith("/update/") && path.endsWith(".json")) return updateDocument(r);
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            // The body is a short UTF-8 text line, not the zip archive that a real Android package
            // is, so it cannot be opened or installed as one despite this content type.
            return new Resp(200, "application/vnd.android.package-archive",
                    ("stand-in package for " + path).getBytes(StandardCharsets.UTF_8));
        }
        if ("/game/".equals(path) || "/game/index.html".equals(path)) return Resp.text("text/html", GAME_PAGE);
        if ("/game/code/main.js".equals(path)) return Resp.text("application/javascript", GAME_SCRIPT);
        if (path.startsWith("/game/")) return gameFile(path);
        return null;
    }

    /**
     * config.json of the versionUrl it sits under; the versionUrl's last segment names the update
     * line (gameConfig.json updateGroup), so platfrom.<it>.updateGroup leads to its version.
     */
    private Resp config(Req r, String dir) {
        String group = dir.substring(dir.lastIndexOf('/') + 1);
        if (group.isEmpty()) group = "default";
        Map<String, Object> urls = new LinkedHashMap<>();
        urls.put("webGameUrl", r.origin() + "/game/index.html");
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("pid", new LinkedHashMap<>());
        Map<String, Object> platform = new LinkedHashMap<>();
        platform.put(group, single("updateGroup", group));
        Map<String, Object> groups = new LinkedHashMap<>();
        groups.put(group, single("version", String.valueOf(RES_VERSION)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("urls", urls);
        m.put("custom", custom);
        m.put("platfrom", platform);
        m.put("updateGroup", groups);
        return Resp.json(200, m);
    }

    private Resp updateDocument(Req r) {
        Map<String, Object> stable = new LinkedHashMap<>();
        stable.put("versionCode", APK_VERSION_CODE);
        stable.put("versionName", "1." + (APK_VERSION_CODE - 1)); // the installed 1 is "1.0"
        stable.put("downloadUrl", r.origin() + "/apk/game.apk");
        stable.put("mode", 1);
        stable.put("date", "");
        List<String> log = new ArrayList<>();
        log.add("版本号 " + APK_VERSION_CODE);
        stable.put("log", log);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("android", single("stable", stable));
        return Resp.json(200, m);
    }

    /** A file the game page would load: its content follows its name. */
    private Resp gameFile(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) return new Resp(200, "image/png", Png.solid(16, 16, 0x3366cc));
        if (name.endsWith(".json")) return Resp.text("application/json", "{\"file\":\"" + path + "\"}");
        if (name.endsWith(".js")) return Resp.text("application/javascript", "// " + path + "\n");
        return new Resp(200, "application/octet-stream", ("file " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static final String GAME_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>H5 Game</title></head>"
            + "<body><h3>H5 Game</h3><p id=\"query\"></p>"
            + "<button onclick=\"login()\">登录</button> <button onclick=\"pay()\">充值 6 元</button>"
            + " <button onclick=\"send({tag:'NativeCommonSystem',eventID:5})\">配置</button>"
            + "<pre id=\"log\"></pre><script src=\"code/main.js\"></script></body></html>";

    /** The bridge the shell offers the page: kairong5.js2Nactive / loading, and java2Js back. */
    private static final String GAME_SCRIPT = "var userId = '';\n"
            + "function send(o) { if (window.kairong5) kairong5.js2Nactive(JSON.stringify(o)); }\n"
            + "function login() { send({tag: 'q1sdk.user', eventID: 0}); }\n"
            + "function pay() {\n"
            + "  var no = 'G' + Date.now();\n"
            + "  send({tag: 'q1sdk.user', eventID: 6, serverId: 1, roleId: '1', userId: userId, money: '6',\n"
            + "        item: '60钻石', orderNo: no, currencyType: 'CNY', orderSign: 'sign-' + no, userdata: no});\n"
            + "}\n"
            + "function java2Js(s) {\n"
            + "  var m = JSON.parse(s);\n"
            + "  if (m.tag === 'q1sdk.user' && m.eventID === 0 && m.code === 0) userId = m.userId;\n"
            + "  document.getElementById('log').textContent += s + '\\n';\n"
            + "}\n"
            + "document.getElementById('query').textContent = location.search;\n"
            + "if (window.kairong5) kairong5.loading('100');\n";

    // ------------------------------------------------------------------ plain pages and icons

    Resp statics(Req r) {
        String path = r.path;
        if (path.endsWith(".png")) {
            return new Resp(200, "image/png", Png.solid(48, 48, 0x404040 | (path.hashCode() & 0x7f7f7f)));
        }
        if ("/".equals(path) || path.endsWith(".html")) {
            String title = "/".equals(path) ? r.host : path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            return Resp.text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3><p>" + r.host + path + "</p></body></html>");
        }
        return null;
    }
}
