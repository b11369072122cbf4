package com.quadedor.vv.aggregation.eventbus;

/**
 * The aggregation detail page should reload its content.
 */
public class AggregationRefreshEvent {
}
