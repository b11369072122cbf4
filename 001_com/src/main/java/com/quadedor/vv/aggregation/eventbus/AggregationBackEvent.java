package com.quadedor.vv.aggregation.eventbus;

/**
 * The aggregation detail page is being left by back.
 */
public class AggregationBackEvent {
}
