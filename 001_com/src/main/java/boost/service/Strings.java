/*
 * Joins its arguments into one string.
 */
package boost.service;

public abstract class Strings {

    public static String concat(Object... objects) {
        int size = objects.length;
        if (size == 0) {
            return "";
        }
        // A single argument goes through String.valueOf, so a lone null yields "null". With two or
        // more arguments, null elements are skipped.
        if (size == 1) {
            Object first = objects[0];
            return String.valueOf(first);
        }
        // The argument count is only an initial capacity; the builder grows as text is appended.
        StringBuilder stringBuilder = new StringBuilder(size);
        for (Object obj : objects) {
            if (obj != null) {
                stringBuilder.append(obj);
            }
        }
        return stringBuilder.toString();
    }
}
