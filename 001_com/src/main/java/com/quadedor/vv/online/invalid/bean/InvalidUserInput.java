/*
 * Saves the string passed to setInputStr in uploaders, replacing any prior value; nothing splits
 * or validates it.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * 取消关注作者Input
 *
 */
@Keep
public class InvalidUserInput extends InvalidInput {

    public String uploaders;

    @Override
    public void setInputStr(String str) {
        this.uploaders = str;
    }

}
