/*
 * Report payload for a location collection click, sent as geographic_location_name in JSON.
 */
package com.quadedor.vv.uploader.minecollections.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LocationCollectionClickReportBean {
    @SerializedName("geographic_location_name")
    public String locationName;
}
