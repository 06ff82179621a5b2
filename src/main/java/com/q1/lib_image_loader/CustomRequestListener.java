package com.q1.lib_image_loader;

import com.bumptech.glide.request.RequestListener;

/**
 * <p>{@link RequestListener}
 */
public interface CustomRequestListener extends RequestListener {
}
