package stubserver;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class StubServerProbeTest {

    static String[] fetch(String method, String url, String body, String bearer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        int code = c.getResponseCode();
        InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096]; int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return new String[]{String.valueOf(code), new String(b.toByteArray(), StandardCharsets.UTF_8)};
    }

    static JsonObject json(String[] r) { return JsonParser.parseString(r[1]).getAsJsonObject(); }

    static String enc(String text, String pid) throws Exception {
        StringBuilder k = new StringBuilder(pid); while (k.length() < 32) k.append('0');
        byte[] d = text.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[(d.length + 15) / 16 * 16]; System.arraycopy(d, 0, p, 0, d.length);
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k.toString().getBytes(), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(p));
    }

    @Test
    public void probe() throws Exception {
        StubServer.start();
        String api = "https://sdk.q1.example/api/sdk/v2/";
        String q = "?pid=123&appid=77&uuid=dev1&clienttype=2";
        String[] r = fetch("GET", api + "appsetting" + q, null, null);
        System.out.println(r[1]);
        assertEquals("200", r[0]);
        assertEquals("q1.example", json(r).getAsJsonObject("result").get("domain").getAsString());

        // visitor login -> JWT
        r = fetch("POST", api + "accounts/action/login/visitor" + q, "{}", null);
        System.out.println(r[1]);
        String access = json(r).getAsJsonObject("result").get("accessToken").getAsString();
        String refresh = json(r).getAsJsonObject("result").get("refreshToken").getAsString();
        System.out.println(new String(Base64.getUrlDecoder().decode(access.split("\\.")[1])));

        // phone captcha + bind mobile (visitor -> phone account)
        String phone = "13800138000";
        r = fetch("POST", api + "captchas/action/send" + q, "{\"mobile\":\"" + enc(phone, "123") + "\",\"captchatype\":5}", access);
        System.out.println(r[1]);
        String code = StubServer.lastCaptcha(phone);
        assertNotNull(code);
        r = fetch("POST", api + "profile/bind/mobile" + q, "{\"mobile\":\"" + enc(phone, "123") + "\",\"captcha\":\"" + code + "\",\"isCustumerRegister\":false}", access);
        System.out.println(r[1]);
        assertEquals(0, json(r).get("errorCode").getAsInt());
        r = fetch("POST", api + "tokens/action/refresh" + q, "{\"refreshtoken\":\"" + refresh + "\"}", null);
        String access2 = json(r).getAsJsonObject("result").get("accessToken").getAsString();
        String claims = new String(Base64.getUrlDecoder().decode(access2.split("\\.")[1]));
        System.out.println(claims);
        assertTrue(claims.contains("\"IsVisitor\":false"));
        assertTrue(claims.contains("13800138000"));
        // no session -> 401
        r = fetch("POST", api + "profile/change/pwd" + q, "{\"password\":\"x\"}", "bogus");
        assertEquals("401", r[0]);
        // realname
        r = fetch("POST", api + "profile/bind/realname" + q, "{\"realname\":\"" + enc("张三", "123") + "\",\"identitynumber\":\"11010519491231002X\"}", access2);
        System.out.println(r[1]);
        // account exists (encrypted, url-encoded query)
        r = fetch("GET", api + "accounts/action/exist" + q + "&account=" + URLEncoder.encode(enc("13800138000", "123"), "UTF-8"), null, null);
        System.out.println(r[1]);
        assertTrue(json(r).get("result").getAsBoolean());

        // order -> unpaid -> markOrderPaid -> paid
        String orders = "https://orders.q1.example/v2/api/";
        r = fetch("GET", orders + "order/add?GameID=77&PID=123&UserID=10000001&PayNum=6&bankcode=alipay&OrderNO=A1&OrderSign=s&OrderItem=x", null, null);
        System.out.println(r[1]);
        assertEquals(1, json(r).get("code").getAsInt());
        assertEquals("0", fetch("GET", orders + "order/status?gameId=77&orderNo=A1", null, null)[1]);
        assertTrue(StubServer.markOrderPaid("A1"));
        assertEquals("1", fetch("GET", orders + "order/status?gameId=77&orderNo=A1", null, null)[1]);
        System.out.println(fetch("GET", orders + "coupon/userrebate?userId=10000001&amount=600", null, null)[1]);
        System.out.println(fetch("GET", orders + "coupon/list?userId=10000001&amount=600", null, null)[1]);
        System.out.println(fetch("GET", api + "redpacket/main?worldid=3", null, access2)[1]);
        System.out.println(fetch("GET", api + "redpacket/taskdetails?typeid=2", null, access2)[1]);
        System.out.println(fetch("GET", api + "profile/prevent/addiction" + q, null, access2)[1]);
        System.out.println(fetch("GET", api + "levitatedsphere/appsettings" + q, null, null)[1].substring(0, 200));

        // shell files over plain http through the proxy
        r = fetch("GET", "http://cdn.game.example/h5/main/config.json", null, null);
        System.out.println(r[1]);
        assertTrue(r[1].contains("\"platfrom\":{\"main\""));
        r = fetch("GET", "https://cdn.game.example/update/web/1/123/update_1.json", null, null);
        System.out.println(r[1]);
        r = fetch("GET", "https://cdn.game.example/game/index.html?x=1", null, null);
        assertTrue(r[1].contains("main.js"));
        r = fetch("POST", "https://data.q1.example/api/AppLog/AddAppStartLog", "{\"APPID\":\"77\",\"UUID\":\"u\",\"StartTime\":\"1\",\"Sign\":\"s\"}", null);
        System.out.println(r[1]);
        r = fetch("GET", "https://nowhere.example/x", null, null);
        assertEquals("404", r[0]);
        StubServer.stop();
    }
}
