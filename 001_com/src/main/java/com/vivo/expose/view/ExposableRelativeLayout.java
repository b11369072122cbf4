/*
 * Holds the report kind and item providers that the exposure framework reads through Exposable.
 * bindExposeItemList sets both together; until it is called, the items are an empty array and the
 * report kind is null. The deep-exposure flag can only move from false to true, visibility changes
 * are ignored, and no promptly option is given.
 */
package com.vivo.expose.view;

import exposeapi.Exposable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeInfo;
import com.vivo.expose.model.PromptlyOption;

/**
 * RelativeLayout that carries exposure data, like the other exposable views of this package.
 * Deep exposure is off until setCanDeepExpose is called.
 */
public class ExposableRelativeLayout extends RelativeLayout implements Exposable {
    @NonNull
    private ExposeDataProvider[] mItemDatas = new ExposeDataProvider[0];
    private boolean mCanDeepExpose = false;
    private ExposeInfo mReportType;

    public ExposableRelativeLayout(Context context) {
        super(context);
    }

    public ExposableRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null items array becomes an empty array, so getItemsToDoExpose never returns null.
     */
    public void bindExposeItemList(ExposeInfo reportType, ExposeDataProvider... items) {
        mReportType = reportType;
        // The array reference is stored itself. A call that passes no items gets a zero-length
        // varargs array rather than null.
        mItemDatas = items == null ? new ExposeDataProvider[0] : items;
    }

    /**
     * Left empty: this view takes no action when its visibility changes.
     */
    @Override
    public void onExposeVisibleChangeCallback(boolean visible) {
    }

    @Override
    public boolean canDeepExpose() {
        return mCanDeepExpose;
    }

    @Override
    public ExposeDataProvider[] getItemsToDoExpose() {
        return mItemDatas;
    }

    @Override
    public PromptlyOption getPromptlyOption() {
        // Null means this view gives no immediate-exposure threshold.
        return null;
    }

    @Override
    public ExposeInfo getReportType() {
        return mReportType;
    }

    public void setCanDeepExpose() {
        mCanDeepExpose = true;
    }
}
