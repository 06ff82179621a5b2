// Stand-in for the VasDolly channel reader (com.tencent.vasdolly.helper): reads the channel that the
// packaging step wrote into the installed APK's ZIP comment.
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {

    /**
     * Returns null when the APK can't be read or carries no channel.
     */
    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            // The whole comment is taken as the channel, unlike VasDolly, which also reads
            // channels from the APK signing block.
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
