/*
 * Paging request body like the aggregation query, defaulting to 20 per page.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class LocationCollectionsQueryInput {
    public static final int DEFAULT_PAGE_SIZE = 20;

    public int pageNo;
    public int pageSize = DEFAULT_PAGE_SIZE;
}
