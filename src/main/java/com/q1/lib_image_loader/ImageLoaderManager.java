/*
 * One shared instance; each call starts one Glide load, and the ImageView receives the result.
 */
package com.q1.lib_image_loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows remote images in ImageViews through Glide, with the view's own context.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager sInstance = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }

    public void displayImageForView(ImageView imageView, String url) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's screen, so the
        // load is paused or cleared along with it.
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Same, cropped to a circle (avatars).
     */
    public void displayImageForCircle(ImageView imageView, String url) {
        // circleCropTransform crops the image to a centered circle before it is set.
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
