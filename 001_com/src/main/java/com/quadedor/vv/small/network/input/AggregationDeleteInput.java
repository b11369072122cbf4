/*
 * Request body carrying the id of the aggregation to delete.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class AggregationDeleteInput {

    public String aggregationId;

    public AggregationDeleteInput(String id) {
        aggregationId = id;
    }
}
