/*
 * RelativeLayout that joins the exposure-tracking library and ties each instance to the shared
 * double-column exposure setup. It returns the static DoubleColumnExpose config as its prompt
 * option and binds items under the static double-column event, so every such layout reports with
 * one event and one config.
 */
package com.quadedor.news.report;

import exposeapi.Exposable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.news.base.report.KNNewsExposeReportItem;
import com.vivo.expose.model.PromptlyOption;
import com.vivo.expose.view.ExposableRelativeLayout;

import app.report.DoubleColumnExpose;

public class KNNewsExposableRelativeLayout extends ExposableRelativeLayout implements Exposable {
    public KNNewsExposableRelativeLayout(Context context) {
        super(context);
    }

    public KNNewsExposableRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KNNewsExposableRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PromptlyOption getPromptlyOption() {
        return DoubleColumnExpose.doubleColumnExposeConfig;
    }



    /**
     * Passes the single item to the base class's bindExposeItemList, always paired with the shared
     * double-column event.
     */
    public void bindExposeData(KNNewsExposeReportItem exposable) {
        bindExposeItemList(DoubleColumnExpose.doubleColumnExposeEvent, exposable);
    }
}
