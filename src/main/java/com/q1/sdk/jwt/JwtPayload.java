/*
 * Maps claim names to JsonValue wrappers; an absent name yields a JsonValue of "" rather than
 * null.
 */
package com.q1.sdk.jwt;

import java.util.Map;

public class JwtPayload {
    final Map<String, JsonValue> claims;

    public JwtPayload(Map<String, JsonValue> claims) {
        this.claims = claims;
    }


    JsonValue getClaim(String name) {
        if(!claims.containsKey(name)){
            return new JsonValue("");
        }
        return claims.get(name);
    }
}
