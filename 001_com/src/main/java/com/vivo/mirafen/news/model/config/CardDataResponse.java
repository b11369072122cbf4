package com.vivo.mirafen.news.model.config;

/**
 * File part of a card-info answer: where the card package is downloaded from, its md5 and its size
 * in bytes (0 when the answer could not be read), as handed to the file download.
 */
public class CardDataResponse {
    private String md5;
    private String fileUrl;
    private long length;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
