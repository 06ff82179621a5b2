/*
 * Reads a UTF-8 text file from the app's assets and parses the whole text as one JSON object.
 */
package com.sdk.sdkbasepro.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * 遍历json文件获取需要的数据
     * @param context
     * @param fileName
     * @return
     */
    public static JSONObject getJson(Context context, String fileName){

        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try {
            InputStreamReader stream = new InputStreamReader(assetManager.open(fileName),"utf-8");
            BufferedReader bf = new BufferedReader(stream);
            String line;
            // readLine strips line breaks, so lines are joined with no separator. JSON keeps its
            // meaning unless a string value spans lines.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // Read errors, such as a missing asset, are only printed, and parsing then runs on
            // whatever text was collected.
            e.printStackTrace();
        }
        return JSONObject.parseObject(stringBuilder.toString());
    }
}
