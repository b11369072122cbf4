/*
 * Body holding a string's bytes in the platform default charset; a null string gives null from
 * data(), not an empty array.
 */
package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.Body;

/**
 * 字符串正文，按平台默认字符集转换为字节，与{@link Response#getStringData()}的解码方式一致
 */
public class StringBody implements Body {
    private final byte[] mData;

    private StringBody(String value) {
        mData = value == null ? null : value.getBytes();
    }

    public static StringBody create(String value) {
        return new StringBody(value);
    }

    @Override
    public byte[] data() {
        return mData;
    }
}
