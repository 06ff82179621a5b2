/*
 * String helpers used across the SDK. They convert between maps and query strings, mask phone
 * numbers, check passwords, read birth years and ages from ID numbers, fill ad-URL placeholders,
 * and color parts of text. They keep no state of their own. Some read the Q1Sdk context or
 * activity, and getAdUrl and splitParams read values from Q1Utils.
 */
package com.q1.sdk.utils;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AdClickParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * String utils
 */

public class StringUtil {

    /**
     * convert map to url like string<br/>
     *     params:  kay=value<br/>
     *     separator: &<br/>
     *     example: appid=YOUR_APP_ID&os=android&....
     *
     * @param map 参数
     * @return 返回url like参数
     */
    public static String convertMap2String(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> item : map.entrySet()) {
            builder.append(item.getKey())
                    .append("=")
                    .append(item.getValue())
                    .append("&");
        }
        // Drops the trailing "&": {a=1, b=2} becomes "a=1&b=2", in map iteration order. For an
        // empty map the length is 0 and substring(0, -1) throws StringIndexOutOfBoundsException.
        return builder.substring(0, builder.length()-1);
    }

    public static String timeStampDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // format(Object) accepts a Number as epoch milliseconds; the result uses the default time
        // zone.
        return simpleDateFormat.format(timeStamp);
    }

    public static SpannableStringBuilder setTextColor(String text){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first space matters. Text without a space is returned uncolored.
        int index = text.indexOf(" ");
        if(index == -1){
            return builder;
        }else{
            int startIndex = text.substring(0 , text.indexOf(" ")).length();
            //使用ForegroundColorSpan设置文字前景色
            String[] split = text.split(" ");
            if(split!=null){
                // split drops trailing empty strings, so "abc " gives one element, and the text
                // before the space is colored gray.
                if(split.length <= 1){
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Q1Sdk.getInstance().getContext(), R.color.color_888888)),0,index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    // Otherwise the blue span starts at the first space and covers the second
                    // word: for "Hi there now", index is 2 and split[1] is "there", so the span
                    // runs 2..8 over " there".
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Q1Sdk.getInstance().getContext(), R.color.blue)),startIndex,  split[1].length() + startIndex+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

        }
        return builder;
    }


    /**
     * 隐藏手机号中间4位
     */
    public static String getStarMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            // A string of 11 or more characters keeps its first 3 and everything from index 7:
            // "12345678901" becomes "123****8901". Shorter strings come back unchanged, and null
            // or empty gives "".
            if (mobile.length() >= 11) {
                String frontPart = mobile.substring(0, 3); // 取前3位
                String backPart = mobile.substring(7);  // 取后4位
                return frontPart + "****" + backPart;
            }
        } else {
            return "";
        }
        return mobile;
    }

    /**
     * 验证密码不全为空格且至少包含一个可键入的字符
     */
    public static boolean checkPwd(String pwd) {
        // True only when the text is not all spaces and has at least one character in ASCII
        // 33..126. "   " and "" are false, and so is text made only of non-ASCII letters.
        return (checkBlankSpace(pwd) && cntVisitChar(pwd) >= 1);
    }

    /**
     * 统计可以键入的字符个数
     */
    private static int cntVisitChar(String pwd) {
        char[] chars = pwd.toCharArray();
        int count = 0;
        for (char ch : chars) {
            // 33..126 is printable ASCII without the space (32) and DEL (127).
            if (ch >= 33 && ch <= 126) {
                count++;
            }
        }
        return count;
    }

    /**
     * 验证字符串是否不全为空格
     */
    private static boolean checkBlankSpace(String pwd) {
        int cntBlank = 0;
        int length = pwd.length();
        for (int i = 0; i < length; i++) {
            String s = String.valueOf(pwd.charAt(i));
            if (" ".equals(s))
                cntBlank++;
        }
        // Only the ' ' character counts as blank, so a tab-only string passes this check. An empty
        // string gives 0 == 0, which is false.
        return (length != cntBlank);
    }


    /**
     * 根据身份证号获取出生年份
     */
    private static int getBirthYear(String idCard) {
        if(TextUtils.isEmpty(idCard)){
            return -1;
        }
        int length = idCard.length();
        String birthYearText;
        // A 15-character ID holds a two-digit year at 6..7, prefixed with "19"; any other length
        // reads four digits at 6..9. Too-short or non-numeric text throws
        // IndexOutOfBoundsException or NumberFormatException.
        if (length == 15) {
            birthYearText = "19" + idCard.substring(6, 8);
        } else {
            birthYearText = idCard.substring(6, 10);
        }
        return Integer.valueOf(birthYearText);
    }

    /**
     * 根据身份证号计算用户年龄
     */
    public static int getAgeByIdCard(String idCard) {
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int year = getBirthYear(idCard);
        // Only years are subtracted, so month and day are ignored. An empty ID gives a birth year
        // of -1 and an age of the current year plus 1.
        int age = yearNow - year;
        Q1LogUtils.d("get year:" + year);
        Q1LogUtils.d("get Age:" + age);
        return age;
    }
    /**
     * Empty or unparsable IDs give false rather than an exception; otherwise the result is true
     * when the birth year is not after the current year.
     */
    public static boolean getAgeIsValidation(String idCard){
        if(TextUtils.isEmpty(idCard)){
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int year;
        try {
            year = getBirthYear(idCard);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            return false;
        }
        return year <= yearNow;
    }

    public static String getAdUrl (String clickUrl, AdClickParams entity){
        // Each __NAME__ placeholder is replaced literally everywhere it appears; placeholders that
        // are not in clickUrl are ignored.
        String newUrl = clickUrl.replace("__APPID__",Q1Utils.getAppId())
                .replace("__PID__",Q1Utils.getPid())
                .replace("__RADID__",entity.getRadid())
                .replace("__ADID__",entity.getAdid())
                .replace("__IMEI__",Q1Utils.imei())
                .replace("__ANDROIDID__",Q1Utils.androidId())
                .replace("__OS__",Q1Utils.getOs())
                .replace("__OAID__",Q1Utils.getOaid())
                .replace("__OAID_MD5__",Q1Utils.oaidMD5())
                .replace("__MAC__",Q1Utils.getLocalMac())
                .replace("__MODEL__",android.os.Build.MODEL);
        Q1LogUtils.d("newUrl:"+newUrl);
        return newUrl;
    }

    public static Map<String,Object> getUrlParams(String query){
        Map<String ,Object >map = new HashMap<>(0);
        if (query == null){
            return map;
        }
        String[] split = query.split("&");
        for (int i = 0; i < split.length; i++) {
            // Only pieces with exactly one '=' and a non-empty value are kept: "a=" and "a=b=c"
            // are skipped. Values stay strings, and for a repeated key the last one wins.
            String[] params = split[i].split("=");
            if (params.length == 2){
                map.put(params[0],params[1]);
            }
        }
        return map;
    }

    public static String substring(char c,String value){
        // Returns the text after the first c. If c is absent, indexOf is -1 and i is 0, so the
        // whole non-empty value is returned; if c is the last character, or the value is empty,
        // the result is "".
        int indexOf = value.indexOf(c);
        int i = indexOf + 1;
        if (i < value.length() && i >=0){
            return value.substring(i);
        }
        return "";
    }

    /**
     * Rebuilds the query, keeping only key=value pairs with a non-empty key and value. A value
     * wrapped in brackets is replaced by Q1Utils.getParamValueForKey for its key. For example,
     * "base?a=1&b=[x]&c=" becomes "base?a=1&b=<value for b>".
     */
    public static String splitParams(String url) {
        if(!url.contains("?")){
            return url;
        }
        int queryIndex = url.indexOf("?");
        // query skips the leading "?"; the "?" is put back between base and the rebuilt parameters.
        String query = url.substring(queryIndex + 1);
        String baseUrl = url.substring(0,queryIndex);
        StringBuffer urlBuffer = new StringBuffer();
        if (queryIndex < 0|| queryIndex >= url.length()){
            return baseUrl+urlBuffer.toString();
        }
        String[] split = query.split("&");

        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])){
                String[] params = split[i].split("=");
                if (params.length == 2){
                    String keyStr = params[0];
                    String valueStr = params[1];
                    if (!TextUtils.isEmpty(keyStr) && !TextUtils.isEmpty(valueStr)){
                        if (valueStr.startsWith("[")&&valueStr.endsWith("]")){
                            valueStr = Q1Utils.getParamValueForKey(Q1Sdk.getInstance().getActivity(),keyStr);
                        }
                        urlBuffer.append(keyStr+"="+valueStr+"&");
                    }
                }
            }
        }
        // Removes the trailing "&" and puts back the "?"; if no pair was kept, only baseUrl is
        // returned, with no "?".
        if(urlBuffer.length() > 0){
            urlBuffer.deleteCharAt(urlBuffer.length()-1);
            urlBuffer.insert(0, "?");
        }

        return baseUrl+urlBuffer.toString();
    }




}
