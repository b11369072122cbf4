/*
 * Gson-mapped holder for a package's name, download status and download progress, all kept as
 * strings; @Keep stops code shrinking from renaming or removing it.
 */
package com.quadedor.news.ad.download.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KNAdQueryDownloadData {

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("package_status")
    public String downLoadStatus;

    @SerializedName("down_progress")
    public String downProgress;
}
