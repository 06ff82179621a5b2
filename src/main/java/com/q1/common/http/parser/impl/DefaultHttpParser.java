/*
 * Builds the argument for onSuccess. It first resolves T through the callback's generic
 * supertypes, then falls back to a handle method, then to the raw body. The conversion itself is
 * done by one shared Gson.
 */
package com.q1.common.http.parser.impl;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.parser.IHttpParser;
import com.q1.common.util.GsonUtils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the whole body as JSON into the type the callback declares for ResponseCallback's T, e.g.
 * new BaseResponseCallback&lt;Foo&gt;(){} gets a Foo and DefaultResponseCallback&lt;Integer&gt; an
 * Integer. A callback written without a type argument, which casts what it gets in
 * onSuccess(Object), names the type through its one-argument handleXxx(Foo) method; that
 * parameter type is used. String, or no type found at all, gives the body as it is.
 */
public class DefaultHttpParser implements IHttpParser {

    /**
     * One stateless instance; each parse works only from the callback passed in.
     */
    private static final DefaultHttpParser sInstance = new DefaultHttpParser();

    private DefaultHttpParser() {
    }

    public static DefaultHttpParser getInstance() {
        return sInstance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T parse(String body, ResponseCallback<T> callback) throws Exception {
        // A null callback skips both lookups and yields the body as it is.
        Type type = callback == null ? null : findDataType(callback.getClass(), new HashMap<TypeVariable<?>, Type>());
        // A bare TypeVariable means T was never bound to a real type, e.g. a generic callback
        // class created without an anonymous subclass, so only T is left.
        if (type == null || type instanceof TypeVariable) {
            type = callback == null ? null : findHandlerType(callback.getClass());
        }
        if (type == null || type == String.class) {
            return (T) body;
        }
        // A Gson error on a body that does not fit the type is not caught here; it reaches the
        // caller.
        return GsonUtils.toBean(body, type);
    }

    /**
     * Walks the supertypes of the callback's class to ResponseCallback and returns its type
     * argument, with type variables bound on the way replaced; null when ResponseCallback is
     * reached raw.
     */
    private static Type findDataType(Type type, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw;
        // Maps this level's type parameters to its actual arguments, resolved through the bindings
        // collected at the level below.
        Map<TypeVariable<?>, Type> next = new HashMap<>();
        if (type instanceof ParameterizedType) {
            raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            for (int i = 0; i < vars.length; i++) {
                Type arg = args[i];
                // Example with class A extends BaseResponseCallback<Foo>: at BaseResponseCallback,
                // T maps to Foo. At ResponseCallback<T>, that argument T is found in bindings, so
                // ResponseCallback's own T maps to Foo, which is returned.
                next.put(vars[i], bindings.containsKey(arg) ? bindings.get(arg) : arg);
            }
            if (raw == ResponseCallback.class) {
                return next.get(vars[0]);
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
            if (raw == ResponseCallback.class) {
                return null;
            }
        } else {
            // Any other kind of Type ends the search.
            return null;
        }
        // Interfaces are tried before the superclass, and only the first interface that is a
        // ResponseCallback is followed.
        for (Type itf : raw.getGenericInterfaces()) {
            if (ResponseCallback.class.isAssignableFrom(rawClass(itf))) {
                return findDataType(itf, next);
            }
        }
        Type superType = raw.getGenericSuperclass();
        if (superType != null && ResponseCallback.class.isAssignableFrom(rawClass(superType))) {
            return findDataType(superType, next);
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Types without a class of their own map to Object, which never passes the
        // ResponseCallback check.
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    /**
     * The parameter type of a one-argument method named handle... in the callback's class or its
     * superclasses, or null.
     */
    private static Type findHandlerType(Class<?> cls) {
        // Walks up from the callback's class and never searches Object; the first matching method
        // found wins.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().startsWith("handle") && method.getParameterTypes().length == 1
                        && !method.isSynthetic()) {
                    return method.getGenericParameterTypes()[0];
                }
            }
        }
        return null;
    }
}
