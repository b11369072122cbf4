/*
 * Deletes files and whole directory trees given as path strings, reporting success as a boolean.
 * deleteRecursively picks a method by whether the path is a file or a directory. deleteDirectory
 * walks its entries depth first, calling deleteFile for files and itself for subdirectories. It
 * removes the directory only after all of its contents are gone.
 */
package com.vivo.mirafen.basemodules.util;

import java.io.File;

import app.log.AppLog;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean deleteRecursively(String filePath){
        File file = new File(filePath);
        boolean result = true;
        if(!file.exists()){
            AppLog.debugLegacy(TAG, "\u5f85\u5220\u9664\u6587\u4ef6\u4e0d\u5b58\u5728\uff1a " + file.getAbsolutePath());
            // A missing path counts as failure, not as already deleted.
            return  false;
        }
        if (file.isFile()){
            result = deleteFile(filePath);
        }else{
            result = deleteDirectory(filePath);
        }
        return result;
    }

    public static boolean deleteDirectory(String dirPath){
        if(!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File file = new File(dirPath);
        boolean result = true;
        if(!file.exists() || !file.isDirectory()){
            return  false;
        }

        File[] dirFiles = file.listFiles();
        // listFiles gives null on an I/O error or when the path cannot be listed, and that is
        // treated as failure.
        if(dirFiles == null){
            return  false;
        }

        // Stops at the first failure and leaves the remaining entries; the directory itself is
        // deleted once all its contents are gone.
        for (int i = 0; i < dirFiles.length; i++) {
            // Entries that are neither a file nor a directory are passed over without changing
            // result.
            if(dirFiles[i].isFile()){
                result = deleteFile(dirFiles[i].getAbsolutePath());
                if (!result){
                    break;
                }
            }else if (dirFiles[i].isDirectory()){
                result = deleteDirectory(dirFiles[i].getAbsolutePath());
                if (!result){
                    break;
                }
            }
        }
        if (result) {
            result = file.delete();
        }
        return  result;
    }
    /**
     * Delete a file
     *
     * @param filePath file path which is need to be delete
     * @return whether the file was deleted
     */
    public static boolean deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            // Returns false for a directory or a missing path, so only a regular file is ever
            // deleted here.
            if (file.exists() && file.isFile()) {
                return file.delete();
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "delete file fail", e);
        }
        return false;
    }
}
