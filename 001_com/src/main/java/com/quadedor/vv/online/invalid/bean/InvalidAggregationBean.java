/*
 * Carries one aggregation id, filled by the constructor and left as a public field.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * 删除合集Bean
 *
 */
@Keep
public class InvalidAggregationBean {

    public String aggregationId;

    public InvalidAggregationBean(String aggregationId) {
        this.aggregationId = aggregationId;
    }
}
