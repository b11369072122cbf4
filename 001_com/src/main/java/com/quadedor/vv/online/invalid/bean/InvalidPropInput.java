/*
 * Keeps the last string passed to setInputStr in propContent; each call replaces the previous
 * value.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * 取消喜欢道具Input
 *
 */
@Keep
public class InvalidPropInput extends InvalidInput {

    public String propContent;

    @Override
    public void setInputStr(String str) {
        this.propContent = str;
    }

}
