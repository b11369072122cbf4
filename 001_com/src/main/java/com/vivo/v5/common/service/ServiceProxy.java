package com.vivo.v5.common.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands out an SDK interface over an object of the web view core. The core's classes come from
 * another class loader, so calls are matched to the core object's methods by name and parameter
 * count. A missing target or method gives the return type's default value (false, 0, null).
 */
public class ServiceProxy {

    /**
     * Returns the target itself when it already implements the interface, null when there is no
     * target, and a forwarding proxy otherwise.
     */
    public static <T> T create(Class<T> clazz, Object target) {
        if (target == null) {
            return null;
        }
        if (clazz.isInstance(target)) {
            return clazz.cast(target);
        }
        return createProxy(clazz, target);
    }

    /**
     * Always returns a proxy, also for a null target: every call on it then gives the default.
     */
    public static <T> T createProxy(Class<T> clazz, Object target) {
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new Handler(target)));
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return null;
    }

    private static final class Handler implements InvocationHandler {
        private final Object target;

        Handler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "ServiceProxy(" + target + ")";
                }
            }
            if (target == null) {
                return defaultValue(method.getReturnType());
            }
            Method found = findMethod(target.getClass(), method);
            if (found == null) {
                return defaultValue(method.getReturnType());
            }
            try {
                found.setAccessible(true);
                // The SDK's enums go to the target as its own enum of the same name.
                Class<?>[] params = found.getParameterTypes();
                for (int i = 0; args != null && i < args.length; i++) {
                    if (args[i] instanceof Enum && params[i].isEnum() && !params[i].isInstance(args[i])) {
                        args[i] = enumByName(params[i], ((Enum<?>) args[i]).name());
                    }
                }
                Object result = found.invoke(target, args);
                if (result == null) {
                    return defaultValue(method.getReturnType());
                }
                Class<?> returnType = method.getReturnType();
                if (returnType.isInterface() && !returnType.isInstance(result)) {
                    return createProxy(returnType, result);
                }
                if (returnType.isEnum() && !returnType.isInstance(result) && result instanceof Enum) {
                    return enumByName(returnType, ((Enum<?>) result).name());
                }
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause() != null ? e.getCause() : e;
            }
        }

        private static Method findMethod(Class<?> clazz, Method method) {
            try {
                return clazz.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException ignored) {
            }
            int count = method.getParameterTypes().length;
            for (Method m : clazz.getMethods()) {
                if (m.getName().equals(method.getName()) && m.getParameterTypes().length == count) {
                    return m;
                }
            }
            return null;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object enumByName(Class<?> type, String name) {
            try {
                return Enum.valueOf((Class) type, name);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
