/*
 * Process-wide helper that finds child views of a row by id and caches them on the row itself. It
 * also offers chainable setters for text, text resources, images and compound drawables. Every
 * setter goes through getView, so each view is looked up once per row, and each setter returns the
 * same instance.
 */
package com.q1.sdk.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderHelper {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialization guarantees a single instance across threads.
     */
    private static class InstanceHolder{
        private static final ViewHolderHelper INSTANCE = new ViewHolderHelper();
    }

    public static ViewHolderHelper getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private ViewHolderHelper(){
    }

    /**
     * 从 itemView 的 tag 中缓存的子 view 数组取 view，没有则查找并缓存
     */
    public <T extends View>T getView(View itemView, int viewResId){
        // The cache lives in the row's tag, so the tag must hold nothing else. Any other tag
        // object makes this cast throw ClassCastException.
        SparseArray<View> views = (SparseArray<View>) itemView.getTag();
        if(views == null){
            views = new SparseArray<>();
            itemView.setTag(views);
        }

        View view = views.get(viewResId);
        if(view == null){
            view = itemView.findViewById(viewResId);
            views.put(viewResId, view);
        }
        // Unchecked cast. A wrong T at the call site fails with ClassCastException where the
        // result is assigned.
        return (T)view;
    }

    public ViewHolderHelper setText(View itemView,int viewResId, String text){
        TextView tv = getView(itemView, viewResId);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setTextRes(View itemView,int viewResId, int textResId){
        TextView tv = getView(itemView, viewResId);
        tv.setText(textResId);
        return this;
    }

    public ViewHolderHelper setImage(View itemView,int viewResId, Drawable drawable){
        ImageView iv = getView(itemView, viewResId);
        iv.setImageDrawable(drawable);
        return this;
    }

    public ViewHolderHelper setTextWithDrawables(View itemView,int viewResId, String text, Drawable lDrawable, Drawable rDrawable){
        TextView tv = getView(itemView, viewResId);
        tv.setText(isBlank(text) ? "" : text);
        // All four compound drawables are replaced, so any top or bottom drawable is cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(lDrawable, null, rDrawable, null);
        return this;
    }


    public ViewHolderHelper setRightDrawable(View itemView,int viewResId,Drawable rDrawable){
        TextView tv = getView(itemView, viewResId);
        // The left drawable is cleared as well, not only the right one replaced.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, rDrawable, null);
        return this;
    }

    /**
     * Blank means null, the literal "null" or "NULL", or only space characters. Tabs and newlines
     * do not count, so " \t" is not blank.
     */
    private boolean isBlank(String str){
        return str==null || "null".equals(str)
                || "NULL".equals(str)
                || str.replace(" ", "").length()==0;
    }
}
