/*
 * Declares the view contract that AdNotifyViewBinder drives with progress, status labels and a
 * click listener; the delete-listener and size-info methods default to doing nothing.
 */
package com.quadedor.news.ad.download.view;

import android.view.View;

public interface AdDownloadView {
    void setProgress(int progress, String bottomColorName, String bottomColor);

    void setShowContent(int currentStatus, String desc, String bottomColorName, String bottomColor);

    void setOnClickListener(View.OnClickListener onClickListener);

    default void setOnDeleteClickListener(View.OnClickListener onClickListener) {
        return;
    }

    default void setShowSizeInfo(String sizeInfo) {}
}
