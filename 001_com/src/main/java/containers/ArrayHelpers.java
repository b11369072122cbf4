package containers;

class ArrayHelpers {
    static final long[] EMPTY_LONGS = new long[0];
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Binary search for the given value in the array.
     * The given array must be sorted in ascending order, and its size >= {@code size}.
     * <p>
     * If the key is found in the array, returns the index of the key in the array.
     * If the key is not found in the array, returns the negative value {@code -(i+1)},
     * where the insertion point {@code i} is the index of the first element greater
     * than the key, or {@code size} if all elements in the array are less than the key.
     *
     * @param array Array to search
     * @param size  Size of the array
     * @param value Value to search for
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // key found
            }
        }
        // ~lo equals -(lo + 1). Example: searching for 6 in [2, 5, 9] ends with lo at 2, so the
        // result is -3.
        return ~lo;  // key not found.
    }
}
