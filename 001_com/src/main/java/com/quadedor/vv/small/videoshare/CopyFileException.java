/*
 * Adds no behavior of its own; ShareCacheProvider throws it so that its failures go through the
 * parent's error-code handling.
 */
package com.quadedor.vv.small.videoshare;

public class CopyFileException extends CacheFileException {
    public CopyFileException(int code, String message) {
        super(code, message);
    }
}
