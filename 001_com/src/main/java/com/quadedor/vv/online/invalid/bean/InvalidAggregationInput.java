/*
 * Subclass of InvalidInput that stores the raw string handed to setInputStr in its
 * aggregationContent field, unchanged.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * 取消喜欢组合Input
 *
 */
@Keep
public class InvalidAggregationInput extends InvalidInput {

    public String aggregationContent;

    @Override
    public void setInputStr(String str) {
        this.aggregationContent = str;
    }

}
