/*
 * Wraps a long play count passed to the constructor; @Keep protects it from shrinking.
 */
package com.quadedor.vv.aggregation.eventbus;

import androidx.annotation.Keep;

@Keep
public class AggregationPlayCountEvent {
    public long playCount;

    public AggregationPlayCountEvent(long playCount) {
        this.playCount = playCount;
    }
}
