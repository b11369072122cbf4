/*
 * Returns elapsed milliseconds as decimal strings, counted from startTime or from a given
 * timestamp.
 */
package webutil;

public class ElapsedTime {

    private static long startTime;

    public static String getElapsedTime() {
        return String.valueOf(System.currentTimeMillis() - startTime);
    }

    public static String getElapsedSince(long time) {
        return String.valueOf(System.currentTimeMillis() - time);
    }

}
