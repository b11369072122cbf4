package utils;

/**
 * Casts that give null instead of throwing when the object is not of the asked type.
 */
public final class CastUtils {

    private CastUtils() {
    }

    public static <T> T safeCast(Object object, Class<T> type) {
        if (object == null || type == null || !type.isInstance(object)) {
            return null;
        }
        return type.cast(object);
    }
}
