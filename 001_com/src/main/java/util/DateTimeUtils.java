package util;

/**
 * File helpers of the proxy cache and the play engine: size on disk and deletion, both recursing
 * into folders (the same work as app.util4.DateTimeUtils, under the names these callers use).
 */
public class DateTimeUtils {

    /** Bytes taken by the file, or by everything under it when it is a folder; 0 when missing. */
    public static long getFileSize(java.io.File file) {
        return app.util4.DateTimeUtils.getSize(file);
    }

    /** Deletes the file, or a folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(java.io.File file) {
        return app.util4.DateTimeUtils.delete(file);
    }
}
