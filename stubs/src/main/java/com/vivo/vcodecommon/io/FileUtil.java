// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// whole-file read (null when unreadable or too large) and delete.
package com.vivo.vcodecommon.io;

import com.vivo.vcodecommon.RuleUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() { }

    public static byte[] readFileData(File file) {
        if (file == null || !file.isFile() || file.length() > RuleUtil.MAX_FILE_SIZE) return null;
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(File file) { return file != null && (!file.exists() || file.delete()); }
}
