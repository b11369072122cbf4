/*
 * Both lookups start at the target's runtime class and climb getSuperclass until it is null,
 * returning the first declaration found, so a member declared in a subclass hides one of the same
 * name higher up; interfaces are never searched. Whatever is returned has already had
 * setAccessible(true) called.
 */
package app.plugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds hidden fields and methods of framework objects, searching the object's class and its
 * super classes, and makes them accessible.
 */
public class ReflectUtil {

    public static Field findField(Object target, String name) throws NoSuchFieldException {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // The message names the runtime class, where the search began.
        throw new NoSuchFieldException("Field " + name + " not found in " + target.getClass());
    }

    public static Method findMethod(Object target, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // Parameter types must match the declared ones exactly, so a method with this name
                // but other types is passed over.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("Method " + name + " not found in " + target.getClass());
    }
}
