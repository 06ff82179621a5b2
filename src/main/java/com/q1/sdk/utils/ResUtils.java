/*
 * Resolves Android resource IDs by name and type, and inflates layouts by name, through the
 * Resources and LayoutInflater of the context held by Q1Sdk. The typed getters (getId, getLayout,
 * getColor and so on) all go through get, which looks names up in the package from
 * Q1Utils.getPackName. The styleable helpers instead read generated R classes by reflection:
 * getResourceId reads the running app's package R, while getStyleableFieldId and
 * getStyleableIntArray read the R of CommConstants.SDK_Q1_PACK_NAME. Apart from getString(int),
 * these calls read the Q1Sdk context without a null check, so it must be set first.
 */
package com.q1.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;

import java.lang.reflect.Field;

/**
 * 获取res的工具类
 */

public class ResUtils {

    /**
     * Returns an empty string when there is no context yet, so callers never see null for that
     * case. Before init2 the strings come from the application context (ApiUrls reads them when
     * it loads, which a report sent at app creation makes happen before any activity).
     */
    public static String getString(int resId) {
        if (Q1Sdk.getInstance().getContext() == null)
            return "";
        return Q1Sdk.getInstance().getContext().getString(resId);
    }

    public static int getId(String resName) {
        return get(resName, "id");
    }

    public static int getStyle(String resName) {
        return get(resName, "style");
    }

    /**
     * Same name as getString(int) but returns the resource ID found by name, not the text.
     */
    public static int getString(String resName) {
        return get(resName, "string");
    }

    public static int getLayout(String resName) {
        return get(resName, "layout");
    }

    public static int getDrawable(String resName) {
        return get(resName, "drawable");
    }

    public static int getColor(String resName) {
        return get(resName, "color");
    }

    public static int getDimen(String resName) {
        return get(resName, "dimen");
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so a missing name
     * gives 0 rather than an exception. For example, get("btn_ok", "id") looks up the id named
     * btn_ok in the package Q1Utils reports.
     */
    private static int get(String resName, String type) {
        String packName = Q1Utils.getPackName();
        return getResources().getIdentifier(resName, type, packName);
    }
    
    public static Resources getResources() {
        return Q1Sdk.getInstance().getContext().getResources();
    }

    /**
     * The layout ID comes from getLayout, so an unknown name passes 0 to inflate; the shorter
     * overloads pass a null root and false, returning the view unattached.
     */
    public static View inflateView(String layoutName, ViewGroup rootView, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(Q1Sdk.getInstance().getContext());
        return inflater.inflate(ResUtils.getLayout(layoutName), rootView, attachToRoot);
    }

    public static View inflateView(String layoutName, ViewGroup rootView) {
        return inflateView(layoutName, rootView, false);
    }

    public static View inflateView(String layoutName) {
        return inflateView(layoutName, null);
    }
    
    /**
     * Loads "<package>.R", finds the public nested class whose simple name equals typeName (for
     * example "styleable"), and returns the static field called name. No match, or any reflection
     * exception (printed), gives null.
     */
    private static Object getResourceId(Context ctx, String name, String typeName){
	    String rClassName = ctx.getPackageName() + ".R";
	    try {
	        Class[] innerClasses = Class.forName(rClassName).getClasses();
	        for (Class innerClass : innerClasses) {
	            if (innerClass.getSimpleName().equals(typeName)) {
	                Field[] fields = innerClass.getFields();
	                for (Field field : fields) {
	                    if(field.getName().equals(name)) {
	                        return field.get(null);
	                    }
	                }
	            }
	        }

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	public static int getStyleableResourceID(Context context, String resourceCodeName){
	    // The limit of 3 means "R.styleable.Foo_bar" yields type "styleable" and field "Foo_bar";
	    // any name with fewer than three dot-separated parts returns 0.
	    String[] namePaths = resourceCodeName.split("\\.", 3);
	    if(namePaths.length == 3){
	        Object value = getResourceId(context, namePaths[2], namePaths[1]);
	        if(value != null){
	            return (Integer) value;
	        }
	    }
	    return 0;
	}
	
	/**
	 * Parses like getStyleableResourceID but expects an int[] field; an unknown name or bad format
	 * yields an empty array rather than null.
	 */
	public static int[] getStyleableResourceIDArray(Context context, String resourceCodeName){
	    String[] namePaths = resourceCodeName.split("\\.", 3);
	    if(namePaths.length == 3){
	        Object value = getResourceId(context, namePaths[2], namePaths[1]);
	        if(value == null){
	            return new int[]{};
	        }
	        return (int[]) value;
	    }
	    return new int[]{};
	}

    public static int getStyleableFieldId(String name, String value) {
        // The field searched is name + "_" + value: ("MyView", "color") looks for
        // styleable.MyView_color in the SDK package R. A match is logged at error level; no match
        // or any Throwable returns 0.
        String rPath = CommConstants.SDK_Q1_PACK_NAME +".R";
        String fieldName = name + "_" + value;
        try{
            Class[] innerClasses = Class.forName(rPath).getClasses();
            for (Class innerClass : innerClasses) {
                if (innerClass.getSimpleName().equals("styleable")) {
                    Field[] fields = innerClass.getFields();
                    for (Field field : fields) {
                        String nameField = field.getName();
                        if(nameField.equals(fieldName)) {
                            Log.e("获取到的资源：", nameField);
                            return (int) field.get(null);
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        return 0;
    }

    public static int[] getStyleableIntArray(String fieldName){
        try {
            // Uses the binary name "R$styleable" to load the nested class directly; unlike
            // getStyleableResourceIDArray, a miss or failure returns null, not an empty array.
            for (Field f : Class.forName(CommConstants.SDK_Q1_PACK_NAME + ".R$styleable").getFields()) {
                if (f.getName().equals(fieldName)){
                    return (int[])f.get(null);
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }
}
