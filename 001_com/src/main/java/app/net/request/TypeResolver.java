/*
 * Finds the first type argument that a callback object's class passes to a generic parent, so
 * callers can learn what type the callback expects. For an anonymous class extending or
 * implementing a generic type with Foo, it returns Foo. The result may be a Class, a parameterized
 * type or a type variable, and it is null when nothing is found.
 */
package app.net.request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 获取 Callback 泛型类型的工具类
 */
public class TypeResolver {
    public static Type resolveTypeArgument(Object callback) {
        if (callback == null) {
            return null;
        }
        Type genericCallbackInterface = null;
        Type[] paramCallbackInterfaces = callback.getClass().getGenericInterfaces();
        // Interfaces are checked first; superclasses are only examined when no interface yields
        // a type argument.
        if (paramCallbackInterfaces.length > 0) {
            // Declared interfaces are scanned in order, and the first parameterized one wins even
            // when it is not the callback type.
            for (Type param : paramCallbackInterfaces) {
                if (param instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) param).getActualTypeArguments();
                    if (args.length > 0) {
                        genericCallbackInterface = args[0];
                        break;
                    }
                }
            }
        }
        if (genericCallbackInterface == null) {
            Type genericSuperType = callback.getClass().getGenericSuperclass();
            if (genericSuperType == null) {
                return null;
            }
            if (genericSuperType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) genericSuperType).getActualTypeArguments();
                if (args.length > 0) {
                    genericCallbackInterface = args[0];
                }
            }
            // Superclasses are searched only two levels up: the direct parent, then its parent.
            if (genericCallbackInterface == null) {
                Class<?> superClass = callback.getClass().getSuperclass();
                if (superClass == null) {
                    return null;
                }
                genericSuperType = superClass.getGenericSuperclass();
                if (genericSuperType == null) {
                    return null;
                }
                if (genericSuperType instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) genericSuperType).getActualTypeArguments();
                    if (args.length > 0) {
                        genericCallbackInterface = args[0];
                    }
                }
            }
        }

        return genericCallbackInterface;
    }
}
