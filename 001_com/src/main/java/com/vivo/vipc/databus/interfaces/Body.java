/*
 * Each implementation decides how its value becomes the bytes that data() returns.
 */
package com.vivo.vipc.databus.interfaces;

/**
 * 请求或响应的正文，以字节形式在存储器中传递
 */
public interface Body {
    byte[] data();
}
