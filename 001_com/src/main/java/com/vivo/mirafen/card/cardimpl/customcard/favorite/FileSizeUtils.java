/*
 * Reports the size of a file or folder as a short text with a unit. getPathSize adds up plain file
 * sizes, recursing through subfolders with getDirSize. formatSize then scales the total by powers
 * of 1024 into B, KB, MB or GB with two decimals.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import app.log.AppLog;

public class FileSizeUtils {
    private static String TAG = "FileSizeUtils";
    /**
     * 文件大小单位换算用到的进制值*
     */
    private static int BYTES_PER_KB = 1024;
    private static int BYTES_PER_MB = BYTES_PER_KB * BYTES_PER_KB;
    private static int BYTES_PER_GB = BYTES_PER_MB * BYTES_PER_KB;

    /**
     * 格式化文件大小单位*
     */
    private static String formatSize(Long bytes) {
        // Each unit applies below the next power of 1024, and the pattern "#.00" always prints two
        // decimals. For example, 512 gives "512.00B", 1536 gives 1536 / 1024 = 1.5 and so
        // "1.50KB", and 3 * 1048576 gives "3.00MB". Zero is special-cased as "0B".
        double process = 0;
        String returnValue = "";
        DecimalFormat df = new DecimalFormat("#.00");

        if (bytes == 0) {
            returnValue = "0B";
        } else if (bytes < BYTES_PER_KB) {
            returnValue = df.format(bytes) + "B";
        } else if (bytes < BYTES_PER_MB) {
            process = (double) bytes / BYTES_PER_KB;
            returnValue = df.format(process) + "KB";
        } else if (bytes < BYTES_PER_GB) {
            process = (double) bytes / BYTES_PER_MB;
            returnValue = df.format(process) + "MB";
        } else {
            process = (double) bytes / BYTES_PER_GB;
            returnValue = df.format(process) + "GB";
        }
        return returnValue;
    }

    public static String getPathSize(String path) {
        Long size = 0l;
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                size = getDirSize(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getAutoFileOrFilesSize", e);
        }
        return formatSize(size);
    }

    /**
     * 获取文件大小*
     */
    private static Long getFileSize(File file) {
        Long size = 0l;
        FileInputStream fis = null;
        try {
            // A missing file counts as 0 bytes. Otherwise the size is the available() count of a
            // newly opened stream, and the stream is closed in finally.
            if (file.exists()) {
                fis = new FileInputStream(file);
                size = Long.valueOf(fis.available());
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getFileSize", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return size;
    }

    /**
     * 递归累加文件夹内所有文件的大小*
     */
    private static Long getDirSize(File file) {
        Long size = 0l;
        File[] children = file.listFiles();
        // Directories add the recursive total of their contents and files add getFileSize, so
        // nested folders are summed depth first.
        for (File f : children) {
            //如果是目录则递归计算其内容的总大小
            if (f.isDirectory()) {
                size =size + getDirSize(f);
            } else {
                size = size + getFileSize(f);
            }
        }
        return size;
    }
}
