/*
 * Serializable response wrapper holding a payload of type T with an int error code and message.
 */
package com.norsabex.android.sdk.net;

import java.io.Serializable;

public class Presp<T> implements Serializable {
    public int hinttype;
    public String parameter;
    public T pdata;
    public int perrcode;
    public String perrmsg;
    public String targetPageId;
}
