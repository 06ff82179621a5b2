/*
 * Parsers get the patch version as a directory name string, e.g. "3".
 */
package com.q1.mender.parser;

import android.content.Context;

import java.io.File;

public interface IParser {

    /**
     * 从补丁包中解出一部分，返回它在本地的路径
     */
    String parse(Context context, File patch, String patchVersion);
}
