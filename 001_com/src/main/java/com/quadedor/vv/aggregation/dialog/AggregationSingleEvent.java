package com.quadedor.vv.aggregation.dialog;

/**
 * Posted by the aggregation popup after its list was updated (tip type 2): the aggregation shown
 * and the hash of the popup's activity, so that only the page of that activity reacts.
 */
public class AggregationSingleEvent {
    public String aggregationId;
    public int activityHash;

    public AggregationSingleEvent(String aggregationId, int activityHash) {
        this.aggregationId = aggregationId;
        this.activityHash = activityHash;
    }
}
