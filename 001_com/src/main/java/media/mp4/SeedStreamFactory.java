/*
 * Contract for range-based seed sources; openStream reads the whole resource as range 0 to -1.
 */
package media.mp4;

import java.io.IOException;
import java.io.InputStream;

public interface SeedStreamFactory {

    default void setTotalSize(long size) {

    }

    default boolean canReadFrom(long position) {
        return false;
    }

    default InputStream openStream() throws IOException {
        return openRange(0, -1);
    }

    InputStream openRange(long start, long end) throws IOException;
}
