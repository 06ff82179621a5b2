package com.q1.sdk.utils.device.memory;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * Storage sizes in GB: the external (sd card) and the internal (rom) storage, total and free.
 */
public class MemoryHelper {

    private static final double GB = 1024.0 * 1024 * 1024;

    public static JSONObject getMemoryInfo(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            StatFs rom = new StatFs(Environment.getDataDirectory().getPath());
            json.put("romMemoryTotal", gb(rom.getBlockCountLong() * rom.getBlockSizeLong()));
            json.put("romMemoryAvailable", gb(rom.getAvailableBlocksLong() * rom.getBlockSizeLong()));
            File external = Environment.getExternalStorageDirectory();
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && external != null) {
                StatFs sd = new StatFs(external.getPath());
                json.put("sdCardMemoryTotal", gb(sd.getBlockCountLong() * sd.getBlockSizeLong()));
                json.put("sdCardMemoryAvailable", gb(sd.getAvailableBlocksLong() * sd.getBlockSizeLong()));
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    private static String gb(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / GB);
    }
}
