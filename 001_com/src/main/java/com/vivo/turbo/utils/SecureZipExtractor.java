/*
 * Extracts a zip archive into a directory while capping total size and entry count. unzip first
 * calls checkZipArgs, which rejects empty paths or paths containing "../" and then has isZipSafe
 * walk the central directory through ZipFile, adding up declared sizes and counting entries. Only
 * after that does unzip stream the entries with ZipInputStream, checking each resolved path
 * against the canonical target directory. Both passes take the entry-name charset from
 * detectCharset. Written files and new directories are recorded, so any failure makes the finally
 * block delete them.
 */
package com.vivo.turbo.utils;

import android.text.TextUtils;

import app.util3.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SecureZipExtractor {
    public static String detectCharset(String filePath) {
        try {
            File sourceFile = new File(filePath);
            InputStream inputStream = new FileInputStream(sourceFile);
            // Java bytes are signed, which is why 0xEF 0xBB 0xBF appear below as -17, -69, -65. A
            // file shorter than three bytes leaves the rest as zero and falls through to GBK.
            byte[] first3 = new byte[3];
            inputStream.read(first3);
            inputStream.close();
            // UTF-8 byte order mark
            if (first3[0] == -17 && first3[1] == -69 && first3[2] == -65) {
                return "UTF-8";
            }
            // Any other start, including UTF-8 without the mark, is read as GBK.
            return "GBK";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The cheap string checks run first, so isZipSafe opens the archive only for non-empty paths
     * without "../". totalSize and entryNum pass straight through as its limits.
     */
    private static boolean checkZipArgs(String pathToZip, String destDir, long totalSize, long entryNum) {
        if (TextUtils.isEmpty(pathToZip) || pathToZip.contains("../")) {
            TurboLog.d("SecureUnzipUtil", "invalid ZipFile");
            return false;
        } else if (TextUtils.isEmpty(destDir) || destDir.contains("../")) {
            TurboLog.d("SecureUnzipUtil", "invalid unzip directory");
            return false;
        } else if (isZipSafe(pathToZip, totalSize, entryNum)) {
            return true;
        } else {
            TurboLog.d("SecureUnzipUtil", "check zip file fail");
            return false;
        }
    }

    /**
     * Checks the sizes declared in the central directory, not bytes actually inflated. With
     * maxEntryCount 3000 the 3001st entry fails, and with maxSize 300 MiB, declared sizes that add
     * up to one byte more fail.
     */
    private static boolean isZipSafe(String pathToZip, long maxSize, long maxEntryCount) {
        String charset = detectCharset(pathToZip);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(pathToZip, Charset.forName(charset));
            Enumeration<?> entries = zipFile.entries();
            long totalSizeArchive = 0;
            long entryCount = 0;
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                totalSizeArchive += zipEntry.getSize();
                entryCount++;
                // An entry whose size is unknown (-1) is rejected outright, as is any name
                // containing "../".
                if (zipEntry.getName().contains("../") || entryCount > maxEntryCount || totalSizeArchive > maxSize || zipEntry.getSize() == -1) {
                    TurboLog.d("SecureUnzipUtil", "invalid filename or size too large or too many files, entryNum=" + entryCount + ", size=" + totalSizeArchive);
                    boolean z = false;
                    try {
                        zipFile.close();
                        return false;
                    } catch (IOException e) {
                        TurboLog.exception("SecureUnzipUtil", e);
                        return z;
                    }
                }
            }
            boolean z2 = true;
            try {
                // An IOException from close still returns true, since every entry has already
                // passed.
                zipFile.close();
                return true;
            } catch (IOException e2) {
                TurboLog.exception("SecureUnzipUtil", e2);
                return z2;
            }
        } catch (Exception e3) {
            TurboLog.exception("SecureUnzipUtil", e3);
            TurboLog.d("SecureUnzipUtil", "invalid zip file");
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                    TurboLog.exception("SecureUnzipUtil", ex);
                }
            }
            return false;
        } catch (Throwable th) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                    TurboLog.exception("SecureUnzipUtil", ex);
                }
            }
            throw th;
        }
    }

    private static void deleteFile(File file) {
        if (file != null && !file.delete()) {
            TurboLog.d("SecureUnzipUtil", "delete file error");
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. A null from listFiles skips straight to deleting the entry itself.
     */
    private static void deleteRecursively(File entry) {
        if (entry == null) {
            return;
        }
        if (entry.isDirectory()) {
            File[] list = entry.listFiles();
            if (list != null && list.length > 0) {
                for (File file : list) {
                    deleteRecursively(file);
                }
            }
        }
        deleteFile(entry);
    }

    /**
     * Canonical paths resolve "." and ".." and symbolic links before the comparison. The separator
     * is added to the base so that a sibling does not pass: with base /data/out, /data/out/a.txt
     * matches the prefix /data/out/, but /data/out2/a.txt does not. The directory itself also
     * counts as inside.
     */
    private static boolean isInsideDirectory(File file, String directory) throws IOException {
        String basePath = new File(directory).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(basePrefix);
    }

    /**
     * Leaves an existing path alone. A failed mkdirs is only logged, and the later
     * FileOutputStream then throws.
     */
    private static void createDirectory(File dir) {
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            TurboLog.d("SecureUnzipUtil", "mkirs error");
        }
    }

    /**
     * Returns false without writing anything if the arguments or the scan fail. maxSize is
     * enforced twice: on declared sizes in isZipSafe and on bytes actually inflated below.
     */
    public static boolean unzip(String zippedFile, String targetDirectory, long maxSize, long maxEntryCount, boolean overwrite) {
        if (!checkZipArgs(zippedFile, targetDirectory, maxSize, maxEntryCount)) {
            return false;
        }
        String separator = File.separator;
        // Strips one trailing separator so that joining with one separator below does not double
        // it. For example, "/data/out/" becomes "/data/out", while "/" alone is kept.
        if (targetDirectory.endsWith(separator) && targetDirectory.length() > separator.length()) {
            targetDirectory = targetDirectory.substring(0, targetDirectory.length() - separator.length());
        }
        byte[] buffer = new byte[4096];
        List<File> createdEntries = new ArrayList<>();
        BufferedOutputStream outStream = null;
        FileInputStream fileStream = null;
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipStreams = null;
        boolean success = false;
        try {
            // success starts true, and every failing step sets it false. The finally block reads
            // it to decide whether to roll back.
            success = true;
            fileStream = new FileInputStream(zippedFile);
            String charset = detectCharset(zippedFile);
            zipStreams = new ZipInputStream(new BufferedInputStream(fileStream), Charset.forName(charset));
            // size counts bytes written across all entries, not per entry.
            int size = 0;
            while (true) {
                ZipEntry zipEntry = zipStreams.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                String separator2 = File.separator;
                File file = new File(targetDirectory + separator2 + zipEntry.getName());
                // An entry that resolves outside the target, such as "a/../../x", stops the whole
                // extraction and triggers rollback.
                if (!isInsideDirectory(file, targetDirectory)) {
                    TurboLog.d("SecureUnzipUtil", "invalid entry name");
                    success = false;
                    break;
                }
                // With overwrite, whatever already sits at the path is removed first, directories
                // included. A directory entry then finds no existing path and is recorded for
                // rollback.
                if (overwrite && file.exists()) {
                    deleteRecursively(file);
                }
                if (zipEntry.isDirectory()) {
                    // Without overwrite, a directory that already existed is not recorded, so
                    // rollback leaves it in place.
                    if (!file.exists()) {
                        createdEntries.add(file);
                    }
                    createDirectory(file);
                    continue;
                }
                File parentDirectory = file.getParentFile();
                // Archives need not list directory entries, so the parent is created on demand.
                if (parentDirectory != null && !parentDirectory.exists()) {
                    createDirectory(parentDirectory);
                }
                // These stream variables are reused for each file entry. The inner finally closes
                // them after each entry, and the outer finally closes the last pair again.
                fileOutputStream = new FileOutputStream(file);
                outStream = new BufferedOutputStream(fileOutputStream);
                try {
                    // The file is recorded before reading, so that rollback can delete the
                    // partial file even when the read fails part-way.
                    createdEntries.add(file);
                    int bytesRead;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies exactly one entry.
                    while ((bytesRead = zipStreams.read(buffer, 0, 4096)) != -1) {
                        outStream.write(buffer, 0, bytesRead);
                        size += bytesRead;
                        // Closing the zip stream makes the next read fail, which ends the extraction
                        if (size + 4096 > maxSize) {
                            zipStreams.close();
                            success = false;
                        }
                    }
                    outStream.flush();
                } catch (IOException e) {
                    TurboLog.exception("SecureUnzipUtil", e);
                    success = false;
                } finally {
                    IoUtils.closeQuietly(outStream);
                    IoUtils.closeQuietly(fileOutputStream);
                }
            }
        } catch (Exception e) {
            TurboLog.exception("SecureUnzipUtil", e);
            success = false;
        } finally {
            IoUtils.closeQuietly(outStream);
            IoUtils.closeQuietly(fileStream);
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(zipStreams);
            // On failure each recorded path is deleted, and directories go with all their
            // contents.
            if (!success && createdEntries.size() > 0) {
                for (File createEntry : createdEntries) {
                    deleteRecursively(createEntry);
                }
            }
        }
        return success;
    }

    public static boolean unzipWithDefaults(String zippedFile, String targetDirectory, boolean overwrite) {
        // 300 * 1024 * 1024 is 314572800 bytes, and 3000 is the entry cap. Both limits apply to
        // the scan and to the extraction.
        return unzip(zippedFile, targetDirectory, 300 * 1024 * 1024, 3000, overwrite);
    }
}
