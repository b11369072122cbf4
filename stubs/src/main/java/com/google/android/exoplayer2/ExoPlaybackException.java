// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a playback error with its type.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends PlaybackException {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;
    public static final int TYPE_REMOTE = 3;
    public final int type;

    private ExoPlaybackException(int type, Throwable cause, int errorCode) {
        super(cause != null ? cause.getMessage() : null, cause, errorCode);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause, int errorCode) { return new ExoPlaybackException(TYPE_SOURCE, cause, errorCode); }
    public static ExoPlaybackException createForUnexpected(RuntimeException cause, int errorCode) { return new ExoPlaybackException(TYPE_UNEXPECTED, cause, errorCode); }

    /**
     * For another type this stub returns null, where ExoPlayer checks the type and throws
     * IllegalStateException.
     */
    public IOException getSourceException() { return type == TYPE_SOURCE ? (IOException) getCause() : null; }
    public Exception getRendererException() { return type == TYPE_RENDERER ? (Exception) getCause() : null; }
    public RuntimeException getUnexpectedException() { return type == TYPE_UNEXPECTED ? (RuntimeException) getCause() : null; }
}
