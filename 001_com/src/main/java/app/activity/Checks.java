/*
 * Returns the argument unchanged, or throws NullPointerException with the message when null.
 */
package app.activity;

public class Checks {
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
