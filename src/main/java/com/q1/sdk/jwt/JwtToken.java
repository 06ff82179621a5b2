/*
 * Decodes a JWT string as the object is built. The string is split on dots into header, payload
 * and signature. The first two parts are Base64url-decoded into UTF-8 JSON; the header's alg and
 * typ go into a JwtHeader, and every top-level payload key is wrapped as a JsonValue claim. The
 * signature text is kept exactly as given. A wrong part count, bad Base64 or an empty header or
 * payload throws RuntimeException from the constructor. Malformed JSON is only logged or printed,
 * and leaves empty fields or claims.
 */
package com.q1.sdk.jwt;

import android.util.Base64;

import com.q1.sdk.utils.Q1LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtToken {
    private static final String ENCODING = "UTF-8";

    private final String token;

    private JwtHeader header;

    private JwtPayload payload;

    private String signature;

    public JwtToken(String token) {
        // Parsing happens before token is assigned, so if it throws, no object is created at all.
        parseToken(token);
        this.token = token;
    }

    private void parseToken(final String value) {
        String[] parts = splitToken(value);
        parseHeader(decodeBase64(parts[0]));
        parsePayload(decodeBase64(parts[1]));
        // An empty string when the token ends with a trailing dot.
        signature = parts[2];
    }

    private void parseHeader(String json) {
        // A decoded header of "" is rejected here, before any JSON parsing.
        if (json == null || "".equals(json)) {
            throw new RuntimeException("header json string is null");
        }
        header = parseHeaderJson(json);
    }

    private JwtHeader parseHeaderJson(String headerJson) {
        JwtHeader header = new JwtHeader();

        try {
            JSONObject obj = new JSONObject(headerJson);

            // getString throws when the key is absent, so a missing alg also leaves typ unset,
            // while a missing typ still keeps alg.
            header.setAlg(obj.getString("alg"));
            header.setTyp(obj.getString("typ"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return header;
    }

    private void parsePayload(String json) {
        if (json == null || "".equals(json)) {
            throw new RuntimeException("payload json string is null");
        }
        payload = parsePayloadJson(json);
    }

    private JwtPayload parsePayloadJson(String json) {
        Map<String, JsonValue> claims = new HashMap<>();
        JwtPayload payload = new JwtPayload(claims);
        try {
            // If the JSON does not parse, the exception is caught before any key is read, and the
            // payload keeps an empty claim map.
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (obj.has(key)){
                    Object value = obj.get(key);
                    claims.put(key, new JsonValue(value));
                }
            }
        } catch (JSONException e) {
            Q1LogUtils.d("parserPayload failed");
        }
        return payload;
    }

    private String[] splitToken(String token) {
        // String.split drops trailing empty strings, so "a.b." gives only two parts. The check
        // below restores the empty third part. "a.b" without the dot, or "a.b.c.d", still fails
        // the count check.
        String[] parts = token.split("\\.");
        if (parts.length == 2 && token.endsWith(".")) {
            //Tokens with alg='none' have empty String as Signature.
            parts = new String[]{parts[0], parts[1], ""};
        }
        if (parts.length != 3) {
            throw new RuntimeException(String.format("The token was expected to have 3 parts, but got %s.", parts.length));
        }
        return parts;
    }

    private String decodeBase64(String string) {
        final byte[] bytes;
        try {
            // URL_SAFE | NO_PADDING | NO_WRAP
            bytes = Base64.decode(string, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new String(bytes, ENCODING);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Received bytes didn't correspond to a valid Base64 encoded string.", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Device doesn't support UTF-8 charset encoding.", e);
        }
    }


    public String getToken() {
        return token;
    }


    public JwtHeader getHeader() {
        return header;
    }

    public JsonValue getClaim(String name) {
        // Depends on the payload set during construction; a missing claim yields JsonValue("").
        return payload.getClaim(name);
    }

    public String getSignature() {
        return signature;
    }
}
