/*
 * Recursive folder helpers. copyDir walks srcDir depth-first, creating each target folder before
 * recursing into it and copying files byte for byte through copyFile. deleteDir empties a folder
 * bottom-up before removing it, because a folder can only be deleted once it is empty.
 */
package com.vivo.turbo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the contents of srcDir into dstDir, keeping the folder layout.
     */
    public static void copyDir(File srcDir, File dstDir) throws IOException {
        File[] children = srcDir.listFiles();
        // listFiles gives null when srcDir is not a folder or cannot be listed, so then nothing is
        // created or copied.
        if (children == null) {
            return;
        }
        dstDir.mkdirs();
        for (File child : children) {
            File target = new File(dstDir, child.getName());
            if (child.isDirectory()) {
                copyDir(child, target);
            } else {
                copyFile(child, target);
            }
        }
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        // Runs after the children are gone; delete results are ignored, so anything that cannot be
        // removed leaves its folders in place without an error.
        dir.delete();
    }

    private static void copyFile(File src, File dst) throws IOException {
        // Opening dst creates or truncates it; both streams close even when a read or write
        // throws.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
