/*
 * Contract for storing bitmaps or streamed data under a string key and later finding the stored
 * file by that key; saves report success as a boolean and may throw IOException.
 */
package app.imagecache;

import android.graphics.Bitmap;

import app.imageutil.ImageSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cache a [Bitmap] onto the disk
 */
public interface DiskCache {
   File get(String key);

   boolean saveBitmap(String key, Bitmap bitmap) throws IOException;

   boolean saveStream(String key, InputStream inputStream, ImageSource.ImageProgressListener progressListener) throws IOException;

}
