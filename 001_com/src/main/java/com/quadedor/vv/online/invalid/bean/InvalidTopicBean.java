/*
 * Wraps one topic id in a public field assigned by the constructor.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * 取消喜欢topic bean
 *
 */
@Keep
public class InvalidTopicBean {

    public String topicId;

    public InvalidTopicBean(String topicId) {
        this.topicId = topicId;
    }
}
