/*
 * Finds the first parameterized superclass of o's class and instantiates its i-th type argument.
 * For a screen declared as extending BaseActivity<P1, M1>, i = 0 gives a new P1 and i = 1 gives a
 * new M1. The result is null when that argument is missing or not a concrete class.
 */
package com.sydetia.project_android.health.common.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter and model that a screen names in its type arguments.
 */
class TUtil {
    @SuppressWarnings("unchecked")
    static <T> T getT(Object o, int i) {
        Class<?> c = o.getClass();
        while (c != null) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                if (args.length > i && args[i] instanceof Class) {
                    try {
                        // The class needs an accessible no-argument constructor; otherwise the
                        // failure surfaces as IllegalStateException.
                        return ((Class<T>) args[i]).newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                // The search stops at the first parameterized superclass, even when it yields
                // nothing.
                return null;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
