/*
 * Stand-in for the maker's servers (sign-in, billing and content services). It is not a rebuilt
 * server: it keeps only what the jobs need to see their own effects and computes each answer from
 * the request. It listens on 127.0.0.1 (ephemeral port) and becomes the JVM's HTTP and HTTPS proxy
 * (http(s).proxyHost/proxyPort); https arrives as CONNECT, answered with 200 and then TLS with the
 * key pair made by build/stub-cert.sh (path in the system property stubserver.keystore), which
 * start() also makes the JVM trust. The code's URLs stay as written.
 *
 * Hosts served (res/values/server.xml: q1_domain = "q1", q1_url_cn = "q1cn"; "-local", "-review",
 * "-sa", "-ea" and "-test" variants of each name are answered like the name itself):
 *   sdk.q1.example      /api/sdk/v2/<ApiEndpoint path>   SDK API: settings, accounts, captchas, tokens,
 *                                                        profile, menu, addiction, red packets (SdkApi)
 *   data.q1.example     /api/AppLog/AddAppStartLog, /api/AppLog/AddAppLoginLog   log host (Content)
 *   orders.q1.example   /v2/api/order/add, qrcode/create, order/status, coupon/*  (Billing)
 *   pay.q1.example      /?OrderNO=..  the cashier page of an order (Billing)
 *   ops.q1cn.example    /api/bulletin/photo/upload[/imageId], /api/bulletin/photo/status/single (Content)
 *   cdn.game.example    the shell's files (Content): <versionUrl>/config.json for any versionUrl on this
 *                       host (e.g. https://cdn.game.example/h5/<updateGroup>, whose last segment names the
 *                       update line), update documents (any /update/...json path, e.g. apkUpdateConfig
 *                       https://cdn.game.example/update), the game page /game/index.html and its files
 *                       under /game/, the APK under /apk/
 *   sdk-config.example, support.example   icons (.png) and plain pages (Content)
 *   patch.q1.example    the patch server of com.q1.mender (PatchServer)
 * Anything else answers 404 and is printed to standard output.
 *
 * Envelope of the SDK API: {"errorCode":0,"message":..,"result":..,"data":..}; a business failure is
 * HTTP 200 with errorCode != 0; a missing or unknown session is HTTP 401 {"errorCode":401,..}.
 * Entity fields are named after the getters the code reads (getAccessToken -> "accessToken",
 * isIsValidity -> "isValidity"). Access tokens are JWTs (HS256) with the claims UserInfoService
 * reads: UserId, UserName, IsVisitor, IsBindMobile, IsPassWord, RealNameStatus, NoneKid,
 * MobileNumber, exp, IdCardLockedStatus, IdCardLockedMsg, IsNewUser. Fields the client sends
 * AES-encrypted are read with the key the client uses (AesCipher: the pid padded with '0' to 32).
 * A captcha "sent" is printed to standard output. An order stays unpaid unless markOrderPaid is
 * called; time played today and account locks change only through playedToday and lockAccount.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {

    static final String PASSWORD = "stubserver";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};

    private static StubServer instance;

    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, String> savedProperties = new LinkedHashMap<>();
    private final SSLContext savedDefaultContext;
    private final String keystore;
    private final SdkApi sdk = new SdkApi();
    private final Content content = new Content();

    private StubServer(String keystore) throws Exception {
        this.keystore = keystore;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        savedDefaultContext = SSLContext.getDefault();
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));

        for (String p : PROPERTIES) savedProperties.put(p, System.getProperty(p));

        Thread acceptor = new Thread(this::acceptLoop, "stubserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Points the JVM at this server: proxy properties, trust store, and the default TLS context
     * (which may have been made before the properties were set).
     */
    private void apply() {
        String port = String.valueOf(serverSocket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", keystore);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(sslContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        allowPatch();
    }

    /**
     * Android's HttpURLConnection sends PATCH (the SDK's profile and real-name calls use it); the
     * JVM's refuses it in setRequestMethod. Adds it to the JVM's list of allowed methods.
     */
    private static void allowPatch() {
        try {
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            // sun.misc.Unsafe through reflection: java.base does not open java.net to set the field.
            Class<?> type = Class.forName("sun.misc.Unsafe");
            java.lang.reflect.Field theUnsafe = type.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            type.getMethod("ensureClassInitialized", Class.class).invoke(unsafe, java.net.HttpURLConnection.class);
            Object base = type.getMethod("staticFieldBase", java.lang.reflect.Field.class).invoke(unsafe, methods);
            long offset = (Long) type.getMethod("staticFieldOffset", java.lang.reflect.Field.class).invoke(unsafe, methods);
            String[] allowed = (String[]) type.getMethod("getObject", Object.class, long.class).invoke(unsafe, base, offset);
            if (!java.util.Arrays.asList(allowed).contains("PATCH")) {
                String[] more = java.util.Arrays.copyOf(allowed, allowed.length + 1);
                more[allowed.length] = "PATCH";
                type.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, more);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stubserver: cannot allow PATCH: " + e, e);
        }
    }

    /**
     * Starts the stand-in once per class loader and points the JVM at it (again, in case another
     * class loader's stand-in took the settings since); returns its port.
     */
    public static synchronized int start() {
        if (instance == null) {
            String keystore = System.getProperty("stubserver.keystore");
            if (keystore == null || keystore.isEmpty()) {
                throw new IllegalStateException("stubserver: set -Dstubserver.keystore=<dir>/stub-server.p12 "
                        + "(made by build/stub-cert.sh)");
            }
            try {
                instance = new StubServer(keystore);
            } catch (Exception e) {
                throw new IllegalStateException("stubserver: cannot start: " + e, e);
            }
            System.out.println("[stubserver] listening on 127.0.0.1:" + instance.serverSocket.getLocalPort());
        }
        instance.apply();
        return instance.serverSocket.getLocalPort();
    }

    /**
     * Stops the stand-in and gives the JVM back its earlier proxy and trust settings.
     */
    public static synchronized void stop() {
        if (instance == null) return;
        try {
            instance.serverSocket.close();
        } catch (IOException ignored) {
        }
        instance.pool.shutdownNow();
        for (Map.Entry<String, String> e : instance.savedProperties.entrySet()) {
            if (e.getValue() == null) System.clearProperty(e.getKey());
            else System.setProperty(e.getKey(), e.getValue());
        }
        SSLContext.setDefault(instance.savedDefaultContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(instance.savedDefaultContext.getSocketFactory());
        instance = null;
    }

    /**
     * Marks an order paid, as the payment provider's notice would; false when no such order.
     */
    public static synchronized boolean markOrderPaid(String orderNo) {
        return instance != null && instance.sdk.billing.markPaid(orderNo);
    }

    /**
     * Counts this many seconds as already played today by the named account, as the time spent in
     * the game would (anti-addiction); false when no such account.
     */
    public static synchronized boolean playedToday(String userName, long seconds) {
        return instance != null && instance.sdk.playedToday(userName, seconds);
    }

    /**
     * Locks the named account, as the operators would: tokens issued from now on carry the lock
     * and this message; false when no such account.
     */
    public static synchronized boolean lockAccount(String userName, String message) {
        return instance != null && instance.sdk.lock(userName, message);
    }

    /**
     * The last captcha "sent" to this phone number, or null.
     */
    public static synchronized String lastCaptcha(String phone) {
        return instance == null ? null : instance.sdk.lastCaptcha(phone);
    }

    // ------------------------------------------------------------------ plumbing

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return; // pool shut down
            }
        }
    }

    private void serve(Socket socket) {
        Socket s = socket;
        try {
            s.setSoTimeout(30000);
            // The first request is read byte by byte so that nothing after a CONNECT is consumed.
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Map<String, String> headers = readHeaders(in);
            String[] parts = line.split(" ");
            Req req;
            if ("CONNECT".equalsIgnoreCase(parts[0])) {
                String target = parts[1];
                int colon = target.lastIndexOf(':');
                String host = colon > 0 ? target.substring(0, colon) : target;
                int port = colon > 0 ? Integer.parseInt(target.substring(colon + 1)) : 443;
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, port, true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                s = tls;
                in = new BufferedInputStream(tls.getInputStream());
                out = tls.getOutputStream();
                line = readLine(in);
                if (line == null || line.isEmpty()) return;
                headers = readHeaders(in);
                parts = line.split(" ");
                req = new Req(parts[0], "https", host, parts[1], headers);
            } else {
                req = new Req(parts[0], "http", null, parts[1], headers);
            }
            req.body = readBody(in, headers);
            Resp resp = dispatch(req);
            write(out, resp);
        } catch (Exception e) {
            if (!serverSocket.isClosed()) System.out.println("[stubserver] connection failed: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Resp dispatch(Req req) {
        try {
            String service = req.service();
            Resp resp = null;
            synchronized (StubServer.class) {
                if ("sdk".equals(service) && req.path.startsWith("/api/sdk/v2/")) {
                    resp = sdk.handle(req, req.path.substring("/api/sdk/v2/".length()));
                } else if ("orders".equals(service) && req.path.startsWith("/v2/api/")) {
                    resp = sdk.billing.orders(req, req.path.substring("/v2/api/".length()));
                } else if ("pay".equals(service)) {
                    resp = sdk.billing.cashier(req);
                } else if ("data".equals(service) && req.path.startsWith("/api/")) {
                    resp = content.log(req, req.path.substring("/api/".length()));
                } else if (("ops".equals(service) || "bulletin".equals(service)) && req.path.startsWith("/api/")) {
                    resp = content.bulletin(req, req.path.substring("/api/".length()));
                } else if (req.host.endsWith("game.example")) {
                    resp = content.shell(req);
                } else if ("sdk-config".equals(service) || "support".equals(service)) {
                    resp = content.statics(req);
                } else if ("patch".equals(service)) {
                    resp = PatchServer.answer(req);
                }
            }
            if (resp == null) {
                System.out.println("[stubserver] 404 " + req.method + " " + req.scheme + "://" + req.host + req.path);
                return Resp.error(404, 404, "stubserver: no such resource " + req.host + req.path);
            }
            return resp;
        } catch (RuntimeException e) {
            System.out.println("[stubserver] 500 " + req.host + req.path + ": " + e);
            return Resp.error(500, 500, "stubserver: " + e);
        }
    }

    private static void write(OutputStream out, Resp resp) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status)).append("\r\n");
        sb.append("Content-Type: ").append(resp.type).append("\r\n");
        sb.append("Content-Length: ").append(resp.body.length).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(resp.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Error";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) break;
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
                if (n == 0) {
                    readHeaders(in);
                    break;
                }
                copy(in, b, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(headers.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r == -1) throw new IOException("body cut short");
            b.write(buf, 0, r);
            n -= r;
        }
    }
}
