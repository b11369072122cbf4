/*
 * Routes the string given to setInputStr into topicContent; no parsing or checks are applied to
 * it.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * 失效管理topic Input
 *
 */
@Keep
public class InvalidTopicInput extends InvalidInput {

    public String topicContent;

    @Override
    public void setInputStr(String str) {
        this.topicContent = str;
    }

}
