/*
 * An InvalidInput whose setInputStr override copies the given string, null included, straight into
 * templateContent.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * 失效管理模版Input
 *
 */
@Keep
public class InvalidTemplateInput extends InvalidInput {

    public String templateContent;

    @Override
    public void setInputStr(String str) {
        this.templateContent = str;
    }

}
