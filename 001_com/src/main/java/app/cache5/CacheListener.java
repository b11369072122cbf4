/*
 * Callbacks with empty defaults, so an implementer overrides only the events it handles.
 */
package app.cache5;

import java.io.File;

public interface CacheListener {

    default void onFileDownloaded(File file){};

    default void onFileTouched(File file, boolean isPlayed){};
}
