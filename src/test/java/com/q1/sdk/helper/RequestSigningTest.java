package com.q1.sdk.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The signatures ApiClient puts on its requests. */
public class RequestSigningTest {

    @Test
    public void appKeySignatureIsHmacSha256InLowerHex() {
        // RFC 4231, test case 2: ApiClient signs the joined parameters with the app key this way.
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                DigestUtils2.signWithKey("what do ya want for nothing?", "Jefe"));
    }

    @Test
    public void couponSignatureIsMd5OfSortedLowerCasedParamsAndKey() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "U1");
        params.put("money", 600);
        params.put("Game", "X");
        ApiClient.signLowerCase(params, "&key=K");
        // md5("game=x&money=600&userid=u1&key=k")
        assertEquals("75298b0535be21ff3bb6da1b0ba929d2", params.get("sign"));
    }
}
