/*
 * Report payload carrying the collection id under the JSON key collection_id.
 */
package com.quadedor.vv.uploader.minecollections.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AggregationCollectionClickReportBean {
    @SerializedName("collection_id")
    public String collectionId;
}
