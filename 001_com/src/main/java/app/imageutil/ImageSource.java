/*
 * Stream helpers for image data: copying with a progress listener that can cancel, draining a
 * stream before closing it, and closing while swallowing exceptions. copyStream asks
 * shouldStopCopy before the first read and after each chunk, and flushes the output only when it
 * reaches the end of the stream.
 */
package app.imageutil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageSource {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean copyStream(InputStream inputStream, OutputStream outputStream,
            ImageProgressListener progressListener, int bufferSize) throws IOException {
        int current = 0;
        // available() is only an estimate. When it reports 0 the total becomes 512000, which keeps
        // the percentage divisor nonzero, though current may then pass total.
        int total = inputStream.available();
        if (total <= 0) {
            total = 512000;
        }

        byte[] bytes = new byte[bufferSize];
        int count;
        if (shouldStopCopy(progressListener, current, total)) {
            return false;
        }
        while ((count = inputStream.read(bytes, 0, bufferSize)) != -1) {
            outputStream.write(bytes, 0, count);
            current += count;
            if (shouldStopCopy(progressListener, current, total)) {
                return false;
            }
        }
        outputStream.flush();
        return true;
    }

    // Stops only when the listener asks for it and less than 75% has been copied.
    private static boolean shouldStopCopy(ImageProgressListener progressListener, int current, int total) {
        // A refusal at 400 of 1000 bytes (40%) stops the copy, but one at 800 of 1000 (80%) is
        // ignored and copying goes on.
        if (progressListener != null && !progressListener.onProgress(current, total)) {
            int downloadProgressPercent = current * 100 / total;
            if (downloadProgressPercent < 75)
                return true;
        }
        return false;
    }

    public static void drainStream(InputStream imageStream) {
        byte[] buffer = new byte[32768];
        int read;
        try {
            while ((read = imageStream.read(buffer, 0, buffer.length)) != -1) {
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(imageStream);
        }
    }

    public interface ImageProgressListener {

        boolean onProgress(int current, int total);
    }

}
