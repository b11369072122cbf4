/*
 * Paging request body; pageSize starts at 10 unless a caller overwrites it.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class AggregationCollectionsQueryInput {
    public static final int DEFAULT_PAGE_SIZE = 10;

    public int pageNo;
    public int pageSize = DEFAULT_PAGE_SIZE;
}
