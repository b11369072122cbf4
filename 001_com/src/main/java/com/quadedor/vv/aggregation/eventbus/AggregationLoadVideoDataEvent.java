package com.quadedor.vv.aggregation.eventbus;

/**
 * The aggregation detail page should load its video list (again).
 */
public class AggregationLoadVideoDataEvent {
}
