/*
 * Captures views as bitmaps and writes images to the device gallery. saveImageToGallery inserts a
 * pending MediaStore row under DCIM, streams a PNG into it, then publishes the row, or deletes it
 * if writing fails. saveFile writes a bitmap to a given File and asks the media scanner, through
 * the SDK's current activity, to index it. saveScreenShotImage joins the two: it captures the
 * activity's decor view with screenShot and passes it to saveFile as a JPEG. The rest are small
 * helpers for screen size, status bar height and empty-bitmap checks.
 */
package com.q1.sdk.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.q1.sdk.context.Q1Sdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 截屏图片工具类
 */

public class ScreenShotUtil {

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (ScreenShotUtil.isEmptyBitmap(bmp)) {
            return false;
        }
        String savePath=Environment.DIRECTORY_DCIM;
        Long timeStamp = System.currentTimeMillis();
        String timeFormat=new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(timeStamp));
        // The display name is the current millisecond count followed by "reg.png", for example
        // "<millis>reg.png".
        String filename = String.format( System.currentTimeMillis()+"reg.png",timeFormat);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, savePath);//注意：MediaStore.Images.Media.RELATIVE_PATH需要targetVersion=29，故该方法只可在Android10的手机上执行
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore date columns are in seconds, so the millisecond timestamp is converted; the
        // expiry is one day later.
        values.put(MediaStore.MediaColumns.DATE_ADDED, TimeUnit.MILLISECONDS.toSeconds(timeStamp));
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, TimeUnit.MILLISECONDS.toSeconds(timeStamp));
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, TimeUnit.MILLISECONDS.toSeconds(timeStamp + DateUtils.DAY_IN_MILLIS));
        // IS_PENDING 1 keeps the new row unpublished while its bytes are being written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try{
            // 存储到相册
            /** ①try-with-resources 语句
             * 需要关闭的资源必须实现 java.lang.AutoCloseable 或者 java.io.Closeable 接口
             * java.io.Closeable 接口扩展了 java.lang.AutoCloseable 接口
             * 在 try 中关闭
             * 在 try 结束前关闭
             */
            try(@SuppressLint("Recycle") OutputStream out = resolver.openOutputStream(uri)){
                // compress returning false is turned into an IOException, so a failed encode takes
                // the same path as a stream error and the inserted row is deleted.
                if(!bmp.compress(Bitmap.CompressFormat.PNG , 100 , out)){
                    throw new IOException("Failed to compress");
                }

            }

            // Runs only after the stream has been closed: clearing IS_PENDING and the expiry
            // publishes the image as a permanent gallery entry.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri , values , null , null);
            return true;

        }catch (IOException e){
            //保存失败时删除
            resolver.delete(uri ,null ,null);
            Q1LogUtils.e("图片存储异常,msg:"+e.getMessage());
        }

        return false;
    }


    /**
     * Returns compress's result, or false on an empty bitmap or an IOException. The
     * try-with-resources closes the buffered stream, flushing it, before the scan broadcast. When
     * isRecycled is true, the bitmap is recycled after writing, so callers must not use it
     * afterwards.
     */
    public static boolean saveFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean isRecycled) {
        boolean ret = false;
        if(isEmptyBitmap(bitmap)) {
            return false;
        }
        try {
            // 关闭流以确保数据完整写入文件
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                ret = bitmap.compress(format, 100, out);
            }
            if(isRecycled && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            // 其次把文件插入到系统图库
            Uri uri = Uri.fromFile(file);
            // Sent through Q1Sdk's current activity, so an activity must be set before saving.
            Q1Sdk.getInstance().getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 截图
     */
    public static Bitmap screenShot(View curView){

        // UNSPECIFIED specs of size 0 let the view measure to the size it wants; this only happens
        // for a view not yet laid out (zero width or height), so it can be drawn.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        if (curView.getWidth() == 0 || curView.getHeight() == 0) {
            curView.measure(widthSpec, heightSpec);
            curView.layout(0, 0, curView.getMeasuredWidth(), curView.getMeasuredHeight());
        }

        curView.buildDrawingCache();
        // Returns the view's drawing-cache bitmap, built just above.
        return curView.getDrawingCache();
    }

    /**
     * 设备的屏幕尺寸
     */
    public static float[] getDeviceDisplaySize(Context context) {
        // Index 0 holds the width and index 1 the height in pixels, as floats.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float dynamicWidth = dm.widthPixels;
        float dynamicHeight = dm.heightPixels;
        return new float[]{ dynamicWidth, dynamicHeight };
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no status_bar_height dimen; the height then
        // stays 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static boolean isEmptyBitmap(Bitmap src) {
        // A null bitmap or one with a zero width or height counts as empty; both save methods
        // return false for it before touching storage.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * Captures the current activity's decor view and saves it as a JPEG in public DCIM, leaving
     * the view's drawing-cache bitmap unrecycled.
     */
    public static boolean saveScreenShotImage () {
        File dcimDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // The file name is the current millis followed by "reg.jpg". The file is created if
        // absent, and any exception is printed and gives false.
        File picFile = new File(dcimDir,  System.currentTimeMillis()+"reg.jpg");

        Bitmap screenShot = ScreenShotUtil.screenShot(Q1Sdk.getInstance().getActivity().getWindow().getDecorView());
        try {
            if (!picFile.exists()) {
                picFile.createNewFile();
            }
            return saveFile(screenShot, picFile, Bitmap.CompressFormat.JPEG, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
