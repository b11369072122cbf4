/*
 * Stores whatever string setInputStr receives in musicContent, overwriting any earlier value, as
 * an InvalidInput subclass.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * 取消喜欢音乐Input
 *
 */
@Keep
public class InvalidMusicInput extends InvalidInput {

    public String musicContent;

    @Override
    public void setInputStr(String str) {
        this.musicContent = str;
    }

}
