/*
 * Unchecked exception whose fixed message tells callers to invoke asBitmap first.
 */
package com.vivo.mirafen.imageloader.exception;

/**
 * 图片加载期间，Bitmap类型异常
 */
public class BitmapTypeException extends RuntimeException {

    public BitmapTypeException() {
        super("please invoke asBitmap method first.");

    }
}
