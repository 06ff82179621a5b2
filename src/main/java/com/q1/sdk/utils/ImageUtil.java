/*
 * Starts the camera or the album picker and turns the picked uri into a readable file path.
 * openCamera first inserts an empty entry into the image media store and keeps its uri in the
 * static imageUri. The camera writes there, and the result handler can read it later. getFile maps
 * that uri, or the album's, to a path: it looks up the media store's file path or copies the bytes
 * into the app's cache. hasCamera and isCameraCanUse let callers first check that a camera exists
 * and is free.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.q1.sdk.context.Q1Sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the album for upload; the results come back to the permission
 * manager's onActivityResult under REQUEST_CAMERA and REQUEST_ALBUM.
 */
public class ImageUtil {

    private static final int REQUEST_CAMERA = 1111;
    private static final int REQUEST_ALBUM = 1112;

    /**
     * Where the camera writes the photo being taken.
     */
    public static Uri imageUri;

    /**
     * A single shared instance; openCamera and getFile are instance methods reached through
     * getIntance.
     */
    private static final ImageUtil instance = new ImageUtil();

    /**
     * From Android 10 on, a picture is read through its content uri rather than its file path.
     */
    public final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    public static ImageUtil getIntance() {
        return instance;
    }

    public void openCamera(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "q1_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // If the insert throws, the camera is not started and imageUri keeps its previous
            // value.
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Q1LogUtils.e("create photo file failed: " + e.getMessage());
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this uri instead of returning a
        // thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The path of a file holding the picture: with type 1 the picture is copied from its uri into
     * the cache, with type 2 its file path is looked up in the media store (copying when that
     * fails).
     */
    public String getFile(Uri uri, int type) {
        if (uri == null) {
            return null;
        }
        Context context = Q1Sdk.getInstance().getContext();
        // Any type other than 2, including 1, goes straight to the copy below.
        if (type == 2) {
            if ("file".equals(uri.getScheme())) {
                // A file uri already holds the path, so no lookup is needed.
                return uri.getPath();
            }
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // A missing row or a null DATA value falls through to the copy, as does any query
                // failure.
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Q1LogUtils.e("query image path failed: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each copy gets a new timestamped name, so earlier copies in the cache are not
        // overwritten.
        File file = new File(context.getCacheDir(), "q1_upload_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream from the resolver gives null, the same as any other copy failure.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Q1LogUtils.e("copy image failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasCamera() {
        return Q1Sdk.getInstance().getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Whether the camera can be opened now (it may be held by another app).
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Opening the camera is the test itself. Releasing it in finally frees it at once so
            // the real capture can open it.
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
