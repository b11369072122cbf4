package utils;

/** Finds the adapter of a wanted type behind a list's adapter. */
public class SpeedItemDelegate {

    /** The adapter itself when it is of the type, else null. */
    public static <T> T findAdapter(Object adapter, Class<T> type) {
        if (adapter == null || type == null || !type.isInstance(adapter)) {
            return null;
        }
        return type.cast(adapter);
    }
}
