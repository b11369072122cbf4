/*
 * Reads whole text files from disk or from the app's assets into UTF-8 strings, writes strings
 * back, builds asset paths, and deletes files or directory trees. Both readers open a stream in
 * try-with-resources and pass it to readStream. Every I/O failure is logged and returned as null
 * or false rather than thrown, so callers must check the result.
 */
package com.vivo.mirafen.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Small text-file helpers: files on disk and bundled asset files. */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /** Asset path "folder/[subFolder/]fileName". */
    public static String getFilePath(Context context, String fileName, String folder, String subFolder) {
        StringBuilder path = new StringBuilder();
        // Empty parts are skipped, so no doubled separator appears: folder "cards", subFolder ""
        // and fileName "a.json" give "cards/a.json".
        if (!TextUtils.isEmpty(folder)) {
            path.append(folder).append(File.separator);
        }
        if (!TextUtils.isEmpty(subFolder)) {
            path.append(subFolder).append(File.separator);
        }
        return path.append(fileName).toString();
    }

    /** Text of an asset file, or null when it cannot be read. */
    public static String readFile(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readStream(in);
        } catch (IOException e) {
            LogUtils.error(TAG, "readFile asset failed: " + assetPath, e);
            return null;
        }
    }

    /** Text of a file, or null when it is missing or cannot be read. */
    public static String readFile(File file) {
        // The exists check lets a missing file return null without logging an error.
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            LogUtils.error(TAG, "readFile failed: " + file, e);
            return null;
        }
    }

    /** Replaces the file's content with the text; false when writing fails. */
    public static boolean writeFile(File file, String content) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the parent cannot be made, the FileOutputStream
        // constructor throws and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The false argument truncates the file, and null content leaves an empty file.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtils.error(TAG, "writeFile failed: " + file, e);
            return false;
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // File.delete fails on a non-empty directory, so children go first; their results are
        // ignored, and the returned value reports only whether the top file itself was removed.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding once after all bytes are gathered keeps multi-byte UTF-8 characters whole even
        // when they are split across two 4096-byte reads.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
