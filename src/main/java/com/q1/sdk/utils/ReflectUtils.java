/*
 * Wraps a class or object and calls its public methods by name. It picks the first method whose
 * parameter types accept the given arguments and wraps the result so calls can be chained.
 */
package com.q1.sdk.utils;

import java.lang.reflect.Method;

/**
 * Calls methods of a class known only at run time, as ReflectUtils.reflect(cls).method(name, args).
 */
public class ReflectUtils {

    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(Class<?> type) {
        return new ReflectUtils(type, null);
    }

    /**
     * Calls the method of that name whose parameters take the arguments (a static one when this
     * wraps a class) and wraps its result.
     */
    public ReflectUtils method(String name, Object... args) {
        // getMethods lists public methods, inherited ones included, and the first overload here
        // that accepts the arguments wins.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    Object result = method.invoke(object, args);
                    // The result is wrapped with its runtime class, so a chained call looks up
                    // that class's methods; a null result wraps Object.class with no object.
                    return new ReflectUtils(result == null ? Object.class : result.getClass(), result);
                } catch (Exception e) {
                    // A failure inside the call, or an instance method called while no object is
                    // wrapped, comes back as this RuntimeException with the cause attached.
                    throw new RuntimeException("call " + name + " failed", e);
                }
            }
        }
        throw new RuntimeException("no method " + name + " in " + type.getName());
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> param = wrap(params[i]);
            // A null argument fits any non-primitive parameter. Otherwise the argument must be an
            // instance of the parameter type, boxed for primitives; for example, an Integer 5 fits
            // an int parameter.
            if (args[i] == null ? params[i].isPrimitive() : !param.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Only void reaches this line.
        return Void.class;
    }
}
