/*
 * Supplies a fixed maximum file size of 3 MiB, which is 3145728 bytes.
 */
package commonutil;

public class FileSizeLimit {
    public static int getMaxFileSize() {
        return 3 * 1024 * 1024;
    }
}
