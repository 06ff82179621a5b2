/*
 * Fluent reflection helper. A Reflector binds a class and an optional receiver, then field or
 * method finds a member through the superclass chain, makes it accessible and remembers it for
 * get, set or call. When built with on, the receiver is null, so only static members can be read
 * or invoked. The last field and the last method found are kept separately, so a second field call
 * replaces the first. Every failure, including a lookup miss and an exception thrown by the
 * invoked method, comes out as the checked ReflectedException.
 */
package com.q1.mender.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：Reflector.with(对象).field("名字").get()，Reflector.on(类名, 是否初始化, ClassLoader)
 * 读静态成员，method(...).call(...) 调用方法（静态方法同样经由实例调用）。
 * 字段与方法在类及其父类中查找，不论可见性。
 */
public class Reflector {

    /**
     * Class where lookups start; for with it is the runtime class of the caller, not a declared
     * type.
     */
    private final Class<?> mType;
    /**
     * Receiver for get, set and call; it is null when built with on.
     */
    private final Object mCaller;
    private Field mField;
    private Method mMethod;

    private Reflector(Class<?> type, Object caller) {
        mType = type;
        mCaller = caller;
    }

    public static Reflector with(Object caller) {
        // caller must be non-null, since getClass on null throws NullPointerException outside any
        // ReflectedException wrapping.
        return new Reflector(caller.getClass(), caller);
    }

    public static Reflector on(String className, boolean initialize, ClassLoader loader) throws ReflectedException {
        try {
            // With initialize set to false, the class is loaded without running its static
            // initializers.
            return new Reflector(Class.forName(className, initialize, loader), null);
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public Reflector field(String name) throws ReflectedException {
        // Walks from mType up to Object, so the nearest declaration wins when a subclass hides a
        // superclass field of the same name.
        for (Class<?> cls = mType; cls != null; cls = cls.getSuperclass()) {
            try {
                mField = cls.getDeclaredField(name);
                mField.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            } catch (Throwable e) {
                // Only a miss moves the search up one class; any other error, such as a refused
                // setAccessible, ends the search at once.
                throw new ReflectedException("Oops!", e);
            }
        }
        throw new ReflectedException("Field " + name + " not found in " + mType);
    }

    public Object get() throws ReflectedException {
        if (mField == null) {
            throw new ReflectedException("Field is null!");
        }
        try {
            // A null mCaller reads a static field; reading an instance field this way throws, and
            // the error is wrapped here.
            return mField.get(mCaller);
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public void set(Object value) throws ReflectedException {
        if (mField == null) {
            throw new ReflectedException("Field is null!");
        }
        try {
            mField.set(mCaller, value);
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public Reflector method(String name, Class<?>... parameterTypes) throws ReflectedException {
        for (Class<?> cls = mType; cls != null; cls = cls.getSuperclass()) {
            try {
                // parameterTypes must match the declared types exactly, e.g. a method declared
                // with Object is not found when String.class is passed.
                mMethod = cls.getDeclaredMethod(name, parameterTypes);
                mMethod.setAccessible(true);
                return this;
            } catch (NoSuchMethodException ignored) {
            } catch (Throwable e) {
                throw new ReflectedException("Oops!", e);
            }
        }
        throw new ReflectedException("Method " + name + " not found in " + mType);
    }

    public Object call(Object... args) throws ReflectedException {
        if (mMethod == null) {
            throw new ReflectedException("Method is null!");
        }
        try {
            // An exception thrown by the target arrives wrapped in InvocationTargetException,
            // which is wrapped again here, so the real cause is two getCause calls deep.
            return mMethod.invoke(mCaller, args);
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    /**
     * Checked, so every reflective step forces the caller to handle failure.
     */
    public static class ReflectedException extends Exception {

        public ReflectedException(String message) {
            super(message);
        }

        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
