/*
 * Static helpers that copy bundled assets to the filesystem and set file modes and owners through
 * android.system.Os. copyAssets recurses through the asset tree. A path that lists children is
 * treated as a folder: its destination directory is created and each child is copied to the
 * matching destination path. A path with no children is streamed out by extractAsset, unless the
 * target already exists. Failures are logged and reported through return values, false or an
 * errno, rather than thrown, and copyAssets catches every exception.
 */
package vipc;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import vipc.client.VipcLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class VipcFileUtils {
    public static void copyAssets(Context context, String srcPath, String destDirPath) {
        String[] fileNames;
        try {
            if (TextUtils.isEmpty(destDirPath)) {
                VipcLog.logDebug("VipcFileUtils", "copyAssets: invalid dest path");
                return;
            }
            VipcLog.logDebugIfEnabled("VipcFileUtils", "copyAssets: srcPath:" + srcPath);
            VipcLog.logDebugIfEnabled("VipcFileUtils", "copyAssets: destDirPath:" + destDirPath);
            // An empty source means the asset root, which AssetManager.list takes as "".
            if (TextUtils.isEmpty(srcPath)) {
                srcPath = "";
            }
            fileNames = context.getAssets().list(srcPath);
            VipcLog.logDebugIfEnabled("VipcFileUtils", "copyAssets: fileNames:" + Arrays.toString(fileNames));
            if (fileNames == null) {
                VipcLog.logDebug("VipcFileUtils", "copyAssets: files name invalid");
                return;
            }
            // A non-empty listing means a folder; an empty array is taken to mean a single file.
            if (fileNames.length > 0) {
                VipcLog.logDebugIfEnabled("VipcFileUtils", "copyAssets: src is a folder");
                if (!createDirsForPath(destDirPath)) {
                    VipcLog.logDebug("VipcFileUtils", "copyAssets: create dest folder failed");
                    return;
                }
                for (String str3 : fileNames) {
                    // At the root, the child name alone is the asset path, which avoids a leading
                    // separator. For example, srcPath "vipc" and child "a.bin" give "vipc/a.bin".
                    if (TextUtils.isEmpty(srcPath)) {
                        VipcLog.logDebugIfEnabled("VipcFileUtils", "copyAssets: src is root folder");
                        copyAssets(context, str3, destDirPath + File.separator + str3);
                    } else {
                        VipcLog.logDebugIfEnabled("VipcFileUtils", "copyAssets: src is sub folder");
                        copyAssets(context, srcPath + File.separator + str3, destDirPath + File.separator + str3);
                    }
                }
            } else {
                VipcLog.logDebugIfEnabled("VipcFileUtils", "copyAssets: src is a file");
                File file = new File(destDirPath);
                // Existing targets are never overwritten, so a changed asset does not replace an
                // earlier copy.
                if (file.exists()) {
                    VipcLog.logDebug("VipcFileUtils", "copyAssets: file already exist, skip copy");
                } else {
                    extractAsset(context, srcPath, file);
                }
            }
        } catch (Exception e) {
            VipcLog.logErrorWithThrowable("VipcFileUtils", "failed to copyAssets", e);
        }
    }

    /**
     * Returns true when the path already exists or mkdirs succeeds; returns false on null input, a
     * SecurityException, or a failed mkdirs. File.exists is also true for a regular file, so that
     * case counts as success.
     */
    public static boolean createDirs(File file) {
        String str;
        boolean mkdirs = false;
        if (file == null) {
            str = "createDirsIfNeed: file null";
        } else {
            if (!file.exists()) {
                try {
                    mkdirs = file.mkdirs();
                } catch (SecurityException e) {
                    VipcLog.logErrorWithThrowable("VipcFileUtils", "failed to create dirs", e);
                }
            } else {
                VipcLog.logDebug("VipcFileUtils", "createDirsIfNeed: dir exists");
                mkdirs = true;
            }
            str = "createDirsIfNeed: dirsCreated =" + mkdirs;
        }
        VipcLog.logDebug("VipcFileUtils", str);
        return mkdirs;
    }

    public static boolean createDirsForPath(String str) {
        VipcLog.logDebugIfEnabled("VipcFileUtils", "createDirsIfNeed: path=" + str);
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return createDirs(new File(str));
    }

    /**
     * Returns true if the path already exists or createNewFile creates it; returns false on null,
     * IOException or SecurityException.
     */
    public static boolean createFileIfNeeded(File file) {
        String str;
        boolean createNewFile = false;
        if (file == null) {
            str = "createFileIfNeed: file null";
        } else {
            if (!file.exists()) {
                try {
                    createNewFile = file.createNewFile();
                } catch (IOException | SecurityException e) {
                    VipcLog.logErrorWithThrowable("VipcFileUtils", "failed to create file : " + file.getAbsolutePath(), e);
                }
            } else {
                VipcLog.logDebug("VipcFileUtils", "createFileIfNeed: file exists");
                createNewFile = true;
            }
            str = "createFileIfNeed: fileCreated =" + createNewFile;
        }
        VipcLog.logDebug("VipcFileUtils", str);
        return createNewFile;
    }

    public static boolean createFileForPath(String str) {
        VipcLog.logDebugIfEnabled("VipcFileUtils", "createFileIfNeed: path=" + str);
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return createFileIfNeeded(new File(str));
    }

    public static boolean extractAsset(Context context, String str, File file) {
        if (TextUtils.isEmpty(str) || file == null) {
            VipcLog.logDebug("VipcFileUtils", "extractAsset: invalid param");
            return false;
        }
        VipcLog.logDebugIfEnabled("VipcFileUtils", "extractAsset: assetName=" + str);
        InputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = context.getAssets().open(str);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // Copies in 8 KB chunks and writes only the count actually read, since the last read
            // usually fills less than the buffer.
            byte[] bArr = new byte[8192];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(bArr, 0, read);
            }
            // The input is closed before the output, so a failure while flushing the buffered
            // output reaches the catch after the input is already closed.
            inputStream.close();
            bufferedOutputStream.close();
            VipcLog.logDebugIfEnabled("VipcFileUtils", "success to extractAsset");
            return true;
        } catch (IOException e) {
            VipcLog.logErrorWithThrowable("VipcFileUtils", "failed to extractAsset", e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    // A partly written file is removed after a failed copy.
                    bufferedOutputStream.close();
                    file.delete();
                    return false;
                } catch (IOException e2) {
                    file.delete();
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * A uid and gid of -1 skip the chown step, so only the mode changes.
     */
    public static int setMode(String str, int i) {
        return setPermissions(str, i, -1, -1);
    }

    /**
     * Returns 0 on success, -1 for an empty path, or the errno from a failed chmod or chown. chmod
     * always runs first, and chown runs only if either id is non-negative.
     */
    public static int setPermissions(String str, int i, int i2, int i3) {
        VipcLog.logDebugIfEnabled("VipcFileUtils", "setPermissions: path=" + str + " mode=" + i + " uid=" + i2 + " gid=" + i3);
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        try {
            Os.chmod(str, i);
            if (i2 >= 0 || i3 >= 0) {
                try {
                    // A failed chown returns its errno but leaves the new mode in place.
                    Os.chown(str, i2, i3);
                    return 0;
                } catch (ErrnoException e) {
                    VipcLog.logWarn("VipcFileUtils", "failed to chmod(" + str + ")");
                    return e.errno;
                }
            }
            return 0;
        } catch (ErrnoException e2) {
            VipcLog.logWarn("VipcFileUtils", "failed to chmod " + i + "(" + str + ") ");
            return e2.errno;
        }
    }
}
