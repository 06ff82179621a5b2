/*
 * Wraps one raw claim value and converts it on demand. Every conversion first turns the value into
 * its string form with "" + value and then parses it, so null in gives null out, and text that
 * cannot be parsed throws NumberFormatException. JwtPayload hands back JsonValue("") for a missing
 * claim, so asString gives "" while the numeric getters throw.
 */
package com.q1.sdk.jwt;

import java.util.Date;

public class JsonValue {
    private final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    public Boolean asBoolean() {
        // Only the string "true", in any letter case, gives true; any other non-null value gives
        // false.
        return value == null ? null : Boolean.parseBoolean("" + value);
    }

    public Integer asInteger() {
        return value == null ? null : Integer.parseInt("" + value);
    }

    public Long asLong() {
        return value == null ? null : Long.parseLong("" + value);
    }

    public Double asDouble() {
        return value == null ? null : Double.parseDouble("" + value);
    }

    public String asString() {
        return value == null ? null : "" + value;
   }

    public Date asDate() {
        if (value == null) {
            return null;
        }
        // The value is read as seconds and multiplied by 1000 to get milliseconds. For example,
        // 1500 becomes 1,500,000 ms.
        Long valueLong = Long.parseLong(asString()); //秒
        valueLong = valueLong * 1000; //大于13位的毫秒值
        return new Date(valueLong);
    }

    /**
     * Casts the object to the provided class type.
     *
     * @param tClass the class to cast this object to
     * @param <T>    the class type
     * @return null if the value is null, or the value as the given class type otherwise
     */
    public <T> T cast(Class<T> tClass) {
        // An unchecked cast, so a type mismatch shows up as a ClassCastException where the caller
        // uses the result, not here.
        return value == null ? null : (T) value;
    }
}
