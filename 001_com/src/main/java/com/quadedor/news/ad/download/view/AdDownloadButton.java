/*
 * Declares the button contract that KNAdCommonDownLoadApkView builds in init and then drives by
 * forwarding text, progress, colour, night-mode and configuration calls to it.
 */
package com.quadedor.news.ad.download.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import java.util.List;

public interface AdDownloadButton {
    String getContent();

    void setShowContent(int status, String desc, String nextDownloadDesc, String bottomColor);

    void setProgress(float per, String nextDownloadDesc, String bottomColor);

    void showStatusText(int status, String bottomColor);

    void bindView(Context context, ViewGroup parentView);

    void setContentByType(int content);

    void setContent(String content);

    void bindServerColors(List<String> linearBgColors);

    /**
     * The optional behaviours below all have empty default bodies, so an implementation overrides
     * only those it supports and callers may invoke any of them on any button.
     */
    default void bindUrlTextColor() {
    }

    default void showFreeTaskAnim(boolean show) {
    }

    default void setDownloadTextAndBgColor(String s) {
    }

    default void setNightMode(boolean isNightMode) {
    }

    default void reset() {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void setFlowButtonText(String flowButtonText) {
    }

    default void setCanNotDownload(boolean canNotDownload) {
    }
}
