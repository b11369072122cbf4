/*
 * Carries one aggregate id, set by the constructor and left as a public, mutable field.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * 取消喜欢组合Bean
 *
 */
@Keep
public class InvalidAggregateBean {

    public String aggregateId;

    public InvalidAggregateBean(String aggregateId) {
        this.aggregateId = aggregateId;
    }
}
