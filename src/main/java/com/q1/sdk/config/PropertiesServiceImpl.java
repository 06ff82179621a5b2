/*
 * Loads optional debug settings from a properties file in the app's external cache directory and
 * answers log queries from them, with the test environment overriding the file. loadProperties
 * must run first; until then properties is null and the getters return fixed defaults.
 */
package com.q1.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.global.GlobalMgr;
import com.q1.sdk.service2.StatusProvider;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Reads debug switches from q1sdk.properties in the external cache directory.
 **/
public class PropertiesServiceImpl implements StatusProvider {

    public final static String TAG = "PropertiesService";

    private Properties properties;

    @Override
    public void loadProperties() {
        properties = new Properties();
        Context context = GlobalMgr.getInstance().getContext();
        // Any failure, such as a missing file or no external cache directory, leaves an empty
        // Properties, so the getters fall back to their defaults.
        try {
            File file = new File(context.getExternalCacheDir(), "q1sdk.properties");
            FileInputStream fis = new FileInputStream(file);
            properties.load(fis);
        } catch (Exception e) {
            properties = new Properties();
        }
    }

    @Override
    public int getLogLevel() {
        // The test environment forces level 1 before the file is consulted; without loaded
        // properties or without the key, the level is 1024. A value that is not an integer makes
        // parseInt throw NumberFormatException.
        if (GlobalMgr.getInstance().isTestEnvironment()) {
            return 1;
        }
        if (properties == null) {
            return 1024;
        }
        String value = properties.getProperty("q1sdk_log_level", "1024");
        return Integer.parseInt(value);
    }

    @Override
    public boolean isLogEnabled() {
        // The null check comes first, so before loadProperties this returns false even in the test
        // environment.
        if (properties == null) {
            return false;
        }

        if (GlobalMgr.getInstance().isTestEnvironment()) {
            return true;
        }

        String val = properties.getProperty("q1sdk_enable_track_log", "");
        if(TextUtils.isEmpty(val)){
            return false;
        }
        // parseBoolean yields true only for the text true in any letter case; any other value
        // disables logging.
        return Boolean.parseBoolean(val);
    }
}
