package net.sydalor;

import com.vivo.mirafen.network.exception.ResponseThrowable;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of one request: success with the converted body, or fail. mType is the body type the
 * converter produces; it is given to the constructor or read from the subclass's type argument
 * (new ResponseCallback&lt;String&gt;() {...} gives String).
 */
public abstract class ResponseCallback<T> {
    public Type mType;

    public ResponseCallback() {
        mType = resolveType(getClass());
    }

    public ResponseCallback(Type type) {
        mType = type;
    }

    /** Called on the callback thread before the request is sent. */
    public void onStart() {
    }

    /** Called instead of success when the request was skipped because its interval has not passed. */
    public void onIntervalFalse() {
    }

    public abstract void fail(ResponseThrowable responseThrowable);

    public abstract void success(T t);

    /**
     * Walks up from the subclass to ResponseCallback and resolves its T through the type arguments
     * met on the way; an unresolved T gives Object.
     */
    private static Type resolveType(Class<?> clazz) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = clazz;
        while (current != null && current != ResponseCallback.class) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superClass.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    bindings.put(params[i], substitute(args[i], bindings));
                }
            }
            current = superClass;
        }
        Type t = bindings.get(ResponseCallback.class.getTypeParameters()[0]);
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return bound != null ? bound : type;
        }
        if (type instanceof ParameterizedType || type instanceof GenericArrayType) {
            // Nested type arguments are kept as declared; they are complete unless they name a
            // type variable of an enclosing generic subclass.
            return type;
        }
        return type;
    }
}
