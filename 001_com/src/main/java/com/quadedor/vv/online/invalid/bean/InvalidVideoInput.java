/*
 * InvalidInput subclass whose setInputStr stores the given string in batchCancelContent as-is,
 * replacing any earlier content.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * 批量取消喜欢Input
 *
 */
@Keep
public class InvalidVideoInput extends InvalidInput {

    // 取消喜欢批量取消
    public String batchCancelContent;

    @Override
    public void setInputStr(String str) {
        this.batchCancelContent = str;
    }

}
