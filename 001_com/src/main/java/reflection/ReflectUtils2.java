package reflection;

import java.lang.reflect.Method;

/**
 * Calls a method by name on an object. The method is looked up on the object's class and its
 * superclasses by name and argument count, with boxed arguments matched to primitive parameters.
 */
public class ReflectUtils2 {

    private ReflectUtils2() {
    }

    /**
     * @return the method's result (boxed), or null for a void method
     * @throws NoSuchMethodException when no method of that name accepts the arguments
     */
    public static Object invoke(Object target, String name, Object... args) throws Exception {
        Object[] callArgs = args == null ? new Object[0] : args;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), callArgs)) {
                    m.setAccessible(true);
                    return m.invoke(target, callArgs);
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
                continue;
            }
            if (!box(types[i]).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
