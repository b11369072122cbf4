package com.quadedor.vv.aggregation.eventbus;

/**
 * The aggregation detail page was shown or hidden.
 */
public class AggregationVisibleChangeEvent {
}
