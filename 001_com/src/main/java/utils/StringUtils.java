package utils;

/** Small string checks. */
public final class StringUtils {

    private StringUtils() {
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
