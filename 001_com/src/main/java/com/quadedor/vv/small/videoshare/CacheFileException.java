/*
 * Checked exception that carries an integer error code next to its message; each construction also
 * passes cacheName, the code and the message to Logger.m.
 */
package com.quadedor.vv.small.videoshare;

import logging.Logger;

/**
 * 缓存操作异常错误处理
 */
public class CacheFileException extends Exception {
    protected String cacheName = "CacheFileException code: ";
    private int errCode; // 错误码

    public CacheFileException(int code, String message) {
        super(message);
        this.errCode = code;

        Logger.m("video_share", cacheName + code + "; message: " + message);
    }

    public int getErrCode() {
        return errCode;
    }
}
