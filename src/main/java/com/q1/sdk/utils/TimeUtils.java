/*
 * Date and time helpers for the SDK. They format dates with a shared yyyy-MM-dd HH:mm:ss
 * formatter, give second timestamps and the zone offset, and build relative "x ago" texts. They
 * also parse strings into dates or milliseconds and make checks against the current time. isWeek
 * is the only method that touches stored state: it reads SP_FPZ_CLICK_TIME through SpUtils and may
 * reset it to 0.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.constant.SpConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间日期处理工具类
 */

public class TimeUtils {

    /**
     * Shared by format, currentTime, isToday and transformDate; it uses Locale.CHINA and the
     * default time zone.
     */
    public static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String format(Date date) {
        return sFormat.format(date);
    }

    public static String currentTime() {
        return sFormat.format(new Date());
    }

    /**
     * 获取当前时间戳 - 秒
     */
    public static String getNowTimeStamp() {
        // Integer division drops the milliseconds, giving whole seconds.
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    public static String timezone() {
        // 时区
        int timeZoneOffset = Calendar.getInstance().getTimeZone().getRawOffset() / 1000 / 3600;
        // 如果是正数的话拼接上"+"
        return timeZoneOffset > 0 ? "+" + timeZoneOffset : String.valueOf(timeZoneOffset);
    }

    /**
     * 计算时间差
     */
    public static long getRejectPermissionTime(long permissionDeniedTs,long backToAppTs ) {
        // A non-positive denial time returns 0. Only whole days are returned; hours and minutes
        // are just logged. For example, a diff of 90,000,000 ms is 1 day, 1 hour and 0 minutes, so
        // the method returns 1.
        if (permissionDeniedTs <= 0){
            return 0;
        }

        try {
            long diff = backToAppTs - permissionDeniedTs;
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff-days * (1000 * 60 * 60 * 24)-hours * (1000 * 60 * 60)) / (1000* 60);
            Q1LogUtils.d("time:"+days+"-days"+hours+"-hours"+minutes+"-minutes");
            return days;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return 0;
    }


    /**
     * time is in epoch milliseconds.
     */
    public static String format(long time) {
        Date date = new Date(time);
        return formatTime(date);
    }

    /**
     * Same-year dates older than 7 days of year show month and day; within 7 days the day
     * difference is counted into the hour difference.
     */
    private static String formatTime(Date past) {
        String result;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);
        // The current-time fields are read first, because this same Calendar is then moved to the
        // past date.
        cal.setTime(past);
        int pastYear = cal.get(Calendar.YEAR);

        if (year != pastYear) {
            // 如果不是当年
            result = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                    .format(past);
        } else {
            // 年份相同
            int pastDay = cal.get(Calendar.DAY_OF_YEAR);

            if(day - pastDay > 7){
                result = new SimpleDateFormat("MM月dd日", Locale.getDefault())
                        .format(past);
            }else {
                // Each day of difference moves the past hour back by 24, so hour - pastHour spans
                // days. For example, now 10:00 on day 100 and a past time of 20:00 on day 99 give
                // pastHour -4, which is 14 hours.
                int pastHour = cal.get(Calendar.HOUR_OF_DAY) - (day - pastDay) * 24;
                int pastMinute = cal.get(Calendar.MINUTE);

                if (hour - pastHour > 0) {
                    // 大于1小时，显示“HH小时前”
                    if(minute < pastMinute){
                        if(hour-pastHour == 1){
                            result = ((60 - pastMinute)+minute) +"分钟前";
                        }else{
                            result = (hour-pastHour-1) +"小时前";
                        }
                    }else{
                        result = (hour-pastHour) +"小时前";
                    }
                } else {
                    int pastSec = cal.get(Calendar.SECOND);
                    // 0~60分钟内，显示“mm分钟前”
                    if(minute - pastMinute >0){
                        if( seconds < pastSec) {
                            if(minute - pastMinute==1){
                                result = "刚刚";
                            }else{
                                result = (minute - pastMinute - 1) + "分钟前";
                            }
                        }else{
                            result = (minute-pastMinute) +"分钟前";
                        }
                    }else{
                        result = "刚刚";
                    }
                }
            }
        }

        return result;
    }


    /**
     * Returns epoch milliseconds, or 0 when parsing fails.
     */
    public static long stringToLong(String strTime, String formatType) {
        try
        {
            Date date = stringToDate(strTime, formatType);
            if (date == null) {
                return 0;
            } else {
                return dateToLong(date);
            }
        }
        catch(Exception e)
        {}
        return 0;
    }

    /**
     * 将字符串转为日期
     */
    public static Date stringToDate(String strTime, String formatType) {
        // Returns null on any parse failure, an invalid pattern, or null input, since all
        // exceptions are swallowed.
        Date date =  null;
        try
        {
            SimpleDateFormat formatter = new SimpleDateFormat(formatType);
            date = formatter.parse(strTime);
        }
        catch(Exception e)
        {}
        return date ;
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String conversionTime(long time){// 传入的时间戳是秒级, 需要*1000
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time*1000L));
    }

    /**
     * realNameEndTime is in epoch seconds. It is true when the end time is at most an hour away or
     * already past: now+3600 gives true, and now+3601 gives false.
     */
    public static boolean isTimeExpend(long realNameEndTime){
        long currentTimeMillis = System.currentTimeMillis();
        long second = currentTimeMillis/1000;
        long longExpend = realNameEndTime - second;
        Q1LogUtils.d("3600,longExpend:"+longExpend);
        return longExpend <= 3600;
    }

    public static boolean isWeek(long nowTime){
        long storedTime = SpUtils.getLong(SpConstants.SP_FPZ_CLICK_TIME);
        Q1LogUtils.d("isWeek startTime "+ nowTime + ",week:"+storedTime);
        // Both values must use the same unit. While the stored time is later than nowTime the
        // result is true; otherwise the stored value is reset to 0 and the result is false.
        if (storedTime <= nowTime){
            Q1LogUtils.d("isWeek false:");
            SpUtils.putLong(SpConstants.SP_FPZ_CLICK_TIME,0L);
        }else{
            Q1LogUtils.d("isWeek true:");
            return true;
        }
        return false;
    }

    public static boolean isToday(String message) throws Exception {
        Date realMessageTime = null;
        try {
            realMessageTime = sFormat.parse(message);
        } catch (ParseException e) {
            Q1LogUtils.e("解析日期错误");
        }

        Calendar calendar = Calendar.getInstance();
        // An unparsable message leaves realMessageTime null; setTime then throws
        // NullPointerException, which goes to the caller.
        calendar.setTime(realMessageTime);

        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH) + 1;// 月份从0开始计数，需要加1表示真实月份。
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date());
        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH) + 1;// 月份从0开始计数，需要加1表示真实月份。
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);

        // Compares calendar dates in the default time zone, so time of day does not matter.
        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    public static String transformDate(String createTime) throws Exception {
        String date = "";
        Date realMessageTime = null;
        try {
            realMessageTime = sFormat.parse(createTime);
        } catch (ParseException e) {
            Q1LogUtils.e("解析日期错误");
        }

        if (realMessageTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(realMessageTime);
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH) + 1;// 月份从0开始计数，需要加1表示真实月份。
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            // No zero padding: month 3 and day 7 give "<year>.3.7". An unparsable input returns
            // "".
            date = year1 + "." + month1 + "." + day1;
        }
        return date;
    }

}
