package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * Maps file extensions to mime types and back.
 */
@Keep
public interface IMimeTypeMap {
    String getMimeTypeFromExtension(String extension);

    String getExtensionFromMimeType(String mimeType);

    boolean hasExtension(String extension);

    boolean hasMimeType(String mimeType);
}
