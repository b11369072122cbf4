/*
 * Paged response of aggregations with a cursor for the next page. hasMore and reqType are boxed,
 * so they stay null when absent.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GuessLikeDTO {
    public String pcursor;
    public List<Aggregation> aggregations;
    public Boolean hasMore;
    public Integer reqType;
}
