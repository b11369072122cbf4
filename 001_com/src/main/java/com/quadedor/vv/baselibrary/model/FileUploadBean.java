/*
 * Describes one file for upload as a Serializable bean; toString joins all five fields with commas
 * and prints null for any unset string.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 上传文件
 *
 */
@Keep
public class FileUploadBean implements Serializable {

    public String fileName;
    public String fileUrl;
    public String fileId;
    public int fileType;
    // 本地的filePath，用于文件上传接口
    public String filePath;

    @Override
    public String toString() {
        return fileName + ", " + fileUrl + ", " + fileId + ", " + fileType + ", " + filePath;
    }

}
