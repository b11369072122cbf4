/*
 * Extracts zip archives with zip4j into a target directory and returns the extracted regular files
 * as File objects. unzipExistingFile checks that the path exists and then calls unzipFile.
 * unzipFile opens the archive, applies the charset and an optional password, extracts everything
 * and builds the result from the archive's headers. An invalid archive or a ZipException is logged
 * and gives a null return.
 */
package com.vivo.mirafen.basemodules.util;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import app.log.AppLog;

public class ZipUtils {
    public static File[] unzipFile(File zip, String destDir, String password) {
        try {
            ZipFile zipFile = new ZipFile(zip);
            // The charset is set before the headers are read, so entry names with non-ASCII
            // characters decode as UTF-8.
            zipFile.setCharset(Charset.forName("UTF-8"));
            if (!zipFile.isValidZipFile()) {
                AppLog.error("ZipUtils", "zip file is invalid, return null");
                return null;
            }

            File dest = new File(destDir);
            if (dest.isDirectory() && !dest.exists()) {
                dest.mkdir();
            }
            // A password is set only when the archive is encrypted and one was given; otherwise
            // extraction goes ahead without one.
            if (zipFile.isEncrypted() && password != null) {
                zipFile.setPassword(password.toCharArray());
            }
            zipFile.extractAll(destDir);

            List headerList = zipFile.getFileHeaders();
            List unZipedList = new ArrayList();

            // Directory entries are skipped. Each path joins dest with the entry name as the
            // archive lists it, so an entry a/b.txt maps to destDir/a/b.txt.
            for(Iterator iterator = headerList.iterator(); iterator.hasNext(); ) {
                FileHeader fileHeader = (FileHeader)iterator.next();
                if(!fileHeader.isDirectory()) {
                    unZipedList.add(new File(dest, fileHeader.getFileName()));
                }
            }

            File[] unZipFiles = new File[unZipedList.size()];
            unZipedList.toArray(unZipFiles);
            return unZipFiles;
        } catch (ZipException e) {
            AppLog.errorWithThrowable("ZipUtils", "unzip error", e);
            return null;
        }
    }

    /**
     * A missing path is logged and returns null before zip4j is used.
     */
    public static File[] unzipExistingFile(String path, String destDir, String password) {
        File file = new File(path);
        if (!file.exists()) {
            AppLog.warn("ZipUtils", "zip file does not exist, zip path: " + path);
            return null;
        }

        return unzipFile(file, destDir, password);
    }
}
