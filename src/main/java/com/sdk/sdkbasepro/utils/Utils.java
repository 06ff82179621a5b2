/*
 * Holds unrelated static helpers: an MD5 hex digest, a blocking HTTP GET that returns the body as
 * text, and two readers of manifest meta-data. One reads the calling Activity's entry and the
 * other the application entry.
 */
package com.sdk.sdkbasepro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {
    public static String getMd5(String content) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes;
            // Hashes the UTF-8 bytes; on any failure md5 stays empty and "" is returned.
            bytes = md.digest(content.getBytes("utf-8"));
            md5 = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bytesToHex returns upper case, so this lowers it again to give a lowercase 32-character
        // digest.
        return md5.toLowerCase(Locale.getDefault());
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int m = bytes[i];
            if (m < 0) {
                // Bytes are signed, so -1 becomes 255 here and prints as "ff". Values under 16 get
                // a leading zero, so 10 prints "0a" and every byte takes two characters.
                m += 256;
            }
            if (m < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(m));

        }
        return hex.toString().toUpperCase(Locale.getDefault());
    }

    public static String sendGet(String url) {
        String result = "";
        BufferedReader in = null;
        try {
            URL realUrl = new URL(url);
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.connect();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            for (String key : headerFields.keySet()) {
                System.out.println(key + "--->" + headerFields.get(key));
            }
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips line endings, so a multi-line body comes back joined with no
                // separators.
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // After an error this is "" or whatever body text was read before it.
        return result;
    }


    public static String getMetaData(Activity activity, String name) {
        ActivityInfo activityInfo = null;
        try {
            Log.d("devtag", "getMetaData: "+activity.getComponentName());
            activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (activityInfo != null && activityInfo.metaData != null) {
            return activityInfo.metaData.getString(name);
        }
        // "0" means the activity info or its meta-data bundle was absent. A bundle without the
        // key, or with a non-string value under it, gives null from getString instead.
        return "0";
    }

    public static  String getMetaDataValue(Context context, String name) {
        String value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Reads the raw object and uses toString, so integer or boolean meta-data comes
                // back as text such as "5" or "true"; null means the key or bundle is missing.
                Object obj = applicationInfo.metaData.get(name);
                if (obj != null) {
                    value = obj.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

}
