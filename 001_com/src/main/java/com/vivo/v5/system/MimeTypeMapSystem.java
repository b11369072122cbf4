/*
 * Answers MIME type and file extension lookups by asking the platform MimeTypeMap singleton on
 * every call. The adapter keeps no state of its own, and one shared instance is made on first
 * request.
 */
package com.vivo.v5.system;

import android.webkit.MimeTypeMap;

import com.vivo.v5.interfaces.IMimeTypeMap;

/**
 * Serves IMimeTypeMap over the platform MimeTypeMap.
 */
public final class MimeTypeMapSystem implements IMimeTypeMap {
    private static MimeTypeMapSystem instance;

    public static synchronized MimeTypeMapSystem getInstance() {
        if (instance == null) {
            instance = new MimeTypeMapSystem();
        }
        return instance;
    }

    private MimeTypeMapSystem() {
    }

    @Override
    public final String getMimeTypeFromExtension(String extension) {
        // Lookups follow the platform table, which gives null for an extension it does not know.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public final String getExtensionFromMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    @Override
    public final boolean hasExtension(String extension) {
        return MimeTypeMap.getSingleton().hasExtension(extension);
    }

    @Override
    public final boolean hasMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().hasMimeType(mimeType);
    }
}
