/*
 * Maps resource ids from the SDK's own generated R classes to the ids the host application
 * actually assigned, matching them by type and name. init reads the public fields of each listed
 * R$type class into a SparseArray keyed by SDK id and finds the Application through
 * ActivityThread. R then resolves an entry once with Resources.getIdentifier and caches the result
 * in that entry. init runs either from initInBackground or lazily inside R, and both paths hold
 * the singleton's monitor, so the table is filled once.
 */
package com.q1.sdk.utils;

import android.app.Application;
import android.util.SparseArray;

import bolts.Task;

import com.q1.sdk.constant.CommConstants;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class ResTransManager {
	private static Application mApplication;

	/**
	 * Keyed by the id value found in the SDK R class; it is static but only touched under the
	 * instance lock.
	 */
	private static final SparseArray<ResId> ids = new SparseArray<ResTransManager.ResId>();

	/**
	 * Set once init has filled the map; guarded by the singleton instance's lock.
	 */
	private static boolean initialized;

	/**
	 * R subclasses scanned by init; a type whose class cannot be loaded is logged and skipped.
	 */
	private final String[] resTypes = {"anim", "attr", "color", "dimen", "drawable", "id", "layout", "mipmap", "string",
			"style"};

	private final String SDK_PACKAGE_NAME = CommConstants.SDK_Q1_PACK_NAME;


	private static class ResId {
		public ResId(String type, String name) {
			this.type = type;
			this.name = name;
		}

		private final String type;
		private final String name;
		/**
		 * -1 marks an entry whose host id has not been looked up yet.
		 */
		private int newId = -1;
	}


	/**
	 * Holder idiom: the instance is created on the first getInstance call, and JVM class
	 * initialization makes that creation happen once.
	 */
	private static class ResTransSingletonHolder {
		private static final ResTransManager INSTANCE = new ResTransManager();
	}

	private ResTransManager() {
	}

	public static ResTransManager getInstance() {
		return ResTransSingletonHolder.INSTANCE;
	}

	/**
	 * Runs on a background thread; if R is called before the map is filled, R fills it first.
	 */
	public void initInBackground() {
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				init();
				return null;
			}
		});
	}

	// 初始化Id的映射关系
	private synchronized void init() {
		if (initialized) {
			return;
		}
		// If no Application is found, the NullPointerException escapes init before the flag is
		// set, so a later call tries again.
		mApplication = getApplicationByReflect();
		for (String resType : resTypes) {
			// The try is per type, so one missing R class does not stop the others from loading.
			try {
				Class<?> clazz = Class.forName(SDK_PACKAGE_NAME + ".R$" + resType);
				Field[] declaredFields = clazz.getFields();
				for (Field field : declaredFields) {
					int id = field.getInt(null);
					ids.put(id, new ResId(resType, field.getName()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Set even when some types failed, so those types are not retried.
		initialized = true;
	}

	// 返回一个SDK中R类Id映射到实际的Id
	public static int R(int sdkId) {
		// -1 passes through without a lookup.
		if (sdkId == -1) {
			return -1;
		}
		synchronized (getInstance()) {
			if (!initialized) {
				getInstance().init();
			}
			ResId resId = ids.get(sdkId);
			if (resId.newId != -1) {
				return resId.newId;
			} else {
				String packageName = mApplication.getPackageName();
				// getIdentifier returns 0 when nothing matches; that 0 is cached, so later calls
				// return 0 without looking it up again.
				int newId = mApplication.getResources().getIdentifier(resId.name, resId.type, packageName);
				resId.newId = newId;
				return newId;
			}
		}
	}

	/**
	 * Does not trigger init; before the table is filled it returns "" for every id.
	 */
	public static String getResName(int sdkId) {
		ResId resId;
		synchronized (getInstance()) {
			resId = ids.get(sdkId);
		}
		if (resId == null) {
			return "";
		} else {
			return resId.name;
		}
	}

	// 利用反射获取Application
	private Application getApplicationByReflect() {
		// Uses the platform's ActivityThread through reflection. A null application or any of the
		// caught reflection failures ends in NullPointerException("Must init first").
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			Method method = activityThread.getMethod("currentActivityThread");
			Object currentActivityThread = method.invoke(null);
			Method getApplication = activityThread.getMethod("getApplication");
			Object app = getApplication.invoke(currentActivityThread);
			if (app == null) {
				throw new NullPointerException("Must init first");
			} else {
				return (Application) app;
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		throw new NullPointerException("Must init first");
	}
}
