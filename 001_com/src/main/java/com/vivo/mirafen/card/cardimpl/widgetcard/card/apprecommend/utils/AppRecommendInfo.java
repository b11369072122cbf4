/*
 * Gson-mapped record of a recommended item's title, path and size in dp, with getters that turn
 * the size into pixels using the display density. The padding fields appear only in toString.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.vivo.mirafen.card.WidgetCardApplication;

public class AppRecommendInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("path")
    private String path;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    private float leftPadding;

    private float rightPadding;

    private float topPadding;

    private float bottomPadding;

    /**
     * The stored size is scaled by density and truncated, e.g. 50 at density 2.75 gives 137.5,
     * returned as 137.
     */
    public int getScaledHeight() {
        float scale = WidgetCardApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (height * scale);
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getScaledWidth() {
        float scale = WidgetCardApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (width * scale);
    }

    @NonNull
    @Override
    public String toString() {
        return "[title " + title + " w " + width + " h " + height + " lp " + leftPadding + " rp" + rightPadding + " tp " + topPadding
                + " bp " + bottomPadding + "]";
    }

}
