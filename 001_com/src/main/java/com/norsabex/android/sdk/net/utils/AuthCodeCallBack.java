/*
 * Single-method callback that receives a code string as its result.
 */
package com.norsabex.android.sdk.net.utils;

/**
 * 返回Authorization需要的CODE
 */
public interface AuthCodeCallBack {
    void onResult(String data);
}
