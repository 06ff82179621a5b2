package com.q1.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The form rules the screens' error tips state. */
public class MatcherUtilsTest {

    @Test
    public void phoneNumberAndCode() {
        assertTrue(MatcherUtils.isNumber11("13812345678"));
        assertFalse(MatcherUtils.isNumber11("23812345678"));
        assertFalse(MatcherUtils.isNumber11("138-1234-567"));
        assertFalse(MatcherUtils.isNumber11(null));
        assertTrue(MatcherUtils.isNumber4("0427"));
        assertFalse(MatcherUtils.isNumber4("427"));
        assertFalse(MatcherUtils.isNumber4("04a7"));
    }

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        assertTrue(MatcherUtils.matchPass("abc123"));
        assertTrue(MatcherUtils.matchPass("Abcdefgh12345678"));
        assertFalse(MatcherUtils.matchPass("Abcdefgh123456789"));
        assertFalse(MatcherUtils.matchPass("abc 123"));
        assertFalse(MatcherUtils.matchPass("密码abc123"));
    }

    @Test
    public void idNumberAndRealName() {
        assertTrue(MatcherUtils.isIDNumber("11010519491231002X"));
        assertTrue(MatcherUtils.isIDNumber("11010519491231002x"));
        assertTrue(MatcherUtils.isIDNumber("110105491231002"));
        assertFalse("no such month", MatcherUtils.isIDNumber("11010519491331002X"));
        assertFalse(MatcherUtils.isIDNumber("1101051949123100"));
        assertTrue(MatcherUtils.isVaildationName("张三"));
        assertTrue(MatcherUtils.isVaildationName("阿依古丽·买买提"));
        assertFalse(MatcherUtils.isVaildationName("张"));
        assertFalse(MatcherUtils.isVaildationName("Zhang San"));
        assertFalse(MatcherUtils.isVaildationName("张三1"));
    }
}
