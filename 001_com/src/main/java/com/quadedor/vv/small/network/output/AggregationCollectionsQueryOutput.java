/*
 * Holds one page of aggregation query results, split into valid and invalid entries, plus a flag
 * for further pages.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.AggregationDetailBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AggregationCollectionsQueryOutput {

	public List<AggregationDetailBean> aggregations;
	public List<AggregationDetailBean> invalidAggregations  = new ArrayList<>();
	public boolean hasMore;
}
