/*
 * Result of a store request: an integer success flag and its two named values.
 */
package com.quadedor.vv.aggregation.net.output;

import androidx.annotation.Keep;

@Keep
public class AggregationStoreOutput {
    public static final int TYPE_FAILURE = 0;
    public static final int TYPE_SUCCESS = 1;
    public int isSuccess;
}
