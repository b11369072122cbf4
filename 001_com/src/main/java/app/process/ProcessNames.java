/*
 * Finds the name of the current process by reading /proc/self/cmdline, whose arguments are
 * separated by zero bytes, and keeps the first argument. getProcessName reads once and caches the
 * result under the class lock. If reading fails, the cached value stays null and no retry is made.
 */
package app.process;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

public class ProcessNames {

    private static String cachedName;
    private static boolean loaded;

    /**
     * Returns the first index in data that holds b, or -1 when there is none.
     */
    private static int indexOf(byte[] data, int start, int end, byte b) {
        for (int i = 0; i < data.length; i++) {

            if (data[i] == b) {
                return i;
            }
        }
        return -1;
    }

    public synchronized static String getProcessName() {
        if (!loaded) {
            // This is marked as loaded before reading, so a failed read is not attempted again.
            loaded = true;
            try {
                cachedName = readProcessName();
            } catch (IOException e) {}
        }
        return cachedName;
    }

    /**
     * With z true, close errors are swallowed; otherwise they propagate to the caller.
     */
    public static void closeQuietly(Closeable closeable, boolean z) throws IOException {
        if (closeable != null) {
            if (z) {
                try {
                    closeable.close();
                } catch (IOException e) {}
            } else {
                closeable.close();
            }
        }
    }

    private static String readProcessName() throws IOException {
        byte[] data = new byte[64];
        FileInputStream fileInputStream = new FileInputStream("/proc/self/cmdline");
        // close errors are swallowed only if the read itself failed
        boolean completeData = true;
        try {
            int length2 = fileInputStream.read(data);
            completeData = false;
            int firstZero = indexOf(data, 0, length2, (byte) 0);
            // Example: the bytes abc:remote followed by 0 give firstZero 10 and the name
            // abc:remote. With no zero byte, all bytes read are used, so names longer than 64
            // bytes are cut.
            return new String(data, 0, firstZero > 0 ? firstZero : length2);
        } finally {
            closeQuietly(fileInputStream, completeData);
        }
    }

}
