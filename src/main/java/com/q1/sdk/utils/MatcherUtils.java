/*
 * Checks form input against anchored patterns, and every check is false for null or empty text.
 * The ID check adds a weighted checksum on top of the 18-character pattern.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input rules of the SDK's forms.
 */
public class MatcherUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CODE = Pattern.compile("^\\d{4}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * Six digits not starting with 0, a date with year 18xx to 20xx, month 01-12 and day 01-31,
     * three digits, then a digit or X in either case.
     */
    private static final Pattern ID_18 = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    /**
     * The 15-digit form has a two-digit year and no check character.
     */
    private static final Pattern ID_15 = Pattern.compile(
            "^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /**
     * Both "·" and "•" are accepted as separators; neither may start or end the name or appear
     * twice in a row.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    private static final Pattern CHANNEL = Pattern.compile("^\\[[^\\[\\]:]+:[^\\[\\]:]+\\]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isNumber11(String text) {
        return matches(MOBILE, text);
    }

    /**
     * A 4-digit verification code.
     */
    public static boolean isNumber4(String text) {
        return matches(CODE, text);
    }

    /**
     * A password of 6-16 letters or digits.
     */
    public static boolean matchPass(String text) {
        return matches(PASSWORD, text);
    }

    /**
     * A resident ID number: 15 digits, or 18 characters whose last one is the check code.
     */
    public static boolean isIDNumber(String text) {
        if (matches(ID_15, text)) {
            return true;
        }
        if (!matches(ID_18, text)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already shown that the first 17 characters are digits, so charAt(i)
            // - '0' is the digit's value.
            sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The sum modulo 11 indexes the check codes. A remainder of 2 picks 'X' and 0 picks '1'; a
        // lowercase x passes through the upper-casing.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(text.charAt(17));
    }

    /**
     * A real name: two to twenty Chinese characters, parts of a minority name joined by "·".
     */
    public static boolean isVaildationName(String text) {
        // The length counts separators too, so a two-part name joined by a dot is one character
        // longer than its letters.
        return matches(NAME, text) && text.length() >= 2 && text.length() <= 20;
    }

    /**
     * Channel parameters copied to the clipboard as "[radid:rsid]".
     */
    public static boolean matchRadidAndRsid(String text) {
        return matches(CHANNEL, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text).matches();
    }
}
