/*
 * Extracts the entries of a zip archive into a target directory and returns the files it created
 * or wrote. unzip walks the entries in archive order and rejects any name that isInsideDirectory
 * places outside the target. Each accepted entry goes to extractEntry, which creates directories
 * or writes file contents and reports success. The first rejected name or failed entry ends
 * extraction, and the partial list is returned.
 */
package app.check;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
    /**
     * Returns a raw List of File. An archive that cannot be opened, or a write error, throws
     * IOException, while rejected or failed entries end the loop without one.
     */
    public static List unzip(File zipFile, File targetDirectory) throws IOException {
        List<File> unzipFileList = new ArrayList<>();
        try (ZipFile zf = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            boolean isSuccess;
            do {
                if (!entries.hasMoreElements()) {
                    break;
                }
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                if (name.contains("../") || !isInsideDirectory(targetDirectory, name)) {
                    Log.e("ZipUtils", "it's dangerous!");
                    // Entries before the rejected one stay extracted and listed; the rejected
                    // entry and later ones are never written.
                    return unzipFileList;
                }
                isSuccess = extractEntry(targetDirectory, unzipFileList, zf, entry, name);
            } while (isSuccess);
        }
        return unzipFileList;
    }

    private static boolean extractEntry(File targetDirectory, List<File> unzipFileList, ZipFile zf, ZipEntry entry, String name) throws IOException {
        File targetFile = new File(targetDirectory + File.separator + name);
        // The file is listed before extraction, so a failed entry still appears in the returned
        // list.
        unzipFileList.add(targetFile);
        boolean success = false;
        if (entry.isDirectory()) {
            if (!ensureDirectory(targetFile)) {
                return false;
            }
            success = true;
        } else {
            // An existing regular file is overwritten, since FileOutputStream truncates it; an
            // existing directory with this name fails the entry.
            if (targetFile.exists()) {
                if (targetFile.isFile()) {
                    success = true;
                }
            } else if (ensureDirectory(targetFile.getParentFile())) {
                try {
                    success = targetFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!success) {
                return false;
            }
            try (BufferedInputStream in = new BufferedInputStream(zf.getInputStream(entry));
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(targetFile))) {
                byte[] zipBuff = new byte[8192];
                while (true) {
                    int readCount = in.read(zipBuff);
                    if (readCount == -1) {
                        break;
                    }
                    out.write(zipBuff, 0, readCount);
                }
            }
        }
        return success;
    }

    private static boolean isInsideDirectory(File targetDirectory, String name) throws IOException {
        String basePath = targetDirectory.getCanonicalPath();
        String entryPath = new File(targetDirectory + File.separator + name).getCanonicalPath();
        // Comparing against the base plus a separator stops a sibling such as /data/out2 from
        // passing as inside /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return entryPath.equals(basePath) || entryPath.startsWith(prefix);
    }

    private static boolean ensureDirectory(File targetDirectory) {
        if (targetDirectory == null) {
            return false;
        }
        if (targetDirectory.exists()) {
            return targetDirectory.isDirectory();
        }
        return targetDirectory.mkdirs();
    }
}
