/*
 * Holds the item list and turns a position into drawing calls: the item's images go to bindImages,
 * and its String.valueOf text goes to bindText.
 */
package com.q1.sdk.widget.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Supplies a Banner's pages: the items and how each is drawn into the banner's views.
 */
public abstract class BannerItemBinder<T> {

    private final List<T> items;

    public BannerItemBinder(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        // A null list counts as empty, so Banner never binds an item or starts turning.
        return items == null ? 0 : items.size();
    }

    /**
     * Draws item position into the current image; next is the image shown after it, if any.
     */
    void bind(int position, ImageView currImg, ImageView nextImg, TextView textView) {
        // position must lie in 0 to getCount() - 1; Banner passes only 0 or a value taken modulo
        // the count.
        T item = items.get(position);
        bindImages(currImg, nextImg, textView, item);
        bindText(textView, String.valueOf(item));
    }

    public abstract void bindImages(ImageView currImg, ImageView nextImg, TextView tv, T item);

    protected abstract void bindText(TextView textView, String text);
}
