package com.vivo.turbo.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class IoUtils {

    private IoUtils() {
    }

    /** The whole content of the file; null when there is no such file. */
    public static byte[] readBytes(File file) throws IOException {
        if (file == null || !file.isFile()) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }
}
