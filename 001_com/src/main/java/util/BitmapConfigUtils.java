package util;

/** Hash helpers of the bitmap transformations, so equal transformations share one cache key. */
public final class BitmapConfigUtils {

    private static final int HASH_ACCUMULATOR = 17;
    private static final int HASH_MULTIPLIER = 31;

    private BitmapConfigUtils() {
    }

    /** Hash of one value. */
    public static int hash(int value) {
        return combineHash(value, HASH_ACCUMULATOR);
    }

    /** Folds the value into the accumulated hash. */
    public static int combineHash(int value, int accumulator) {
        return accumulator * HASH_MULTIPLIER + value;
    }
}
