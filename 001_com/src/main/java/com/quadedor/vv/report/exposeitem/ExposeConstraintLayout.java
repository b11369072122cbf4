/*
 * ConstraintLayout that hands exposure data to the expose library through ExposableView: callers
 * bind a report type and item data, and the library reads them back through the getters. Until it
 * is bound, the item array is empty and the report type is null.
 */
package com.quadedor.vv.report.exposeitem;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.expose.model.CustomPromptlyOption;
import com.vivo.expose.model.PromptlyOption;
import com.vivo.expose.model.ReportType;

/**
 * 可曝光的ConstraintLayout
 */
public class ExposeConstraintLayout extends ConstraintLayout implements expose.ExposableView {

    /**
     * A single static option with threshold 100, shared by every instance.
     */
    private static final CustomPromptlyOption CUSTOM_OPTION = new CustomPromptlyOption().setThreshold(100);

    private ReportType mReportType;

    @NonNull
    private com.vivo.expose.model.ExposeItemData[] mItemDatas = new com.vivo.expose.model.ExposeItemData[0];

    public ExposeConstraintLayout(Context context) {
        super(context);
    }

    public ExposeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposeConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindExposeItemList(ReportType reportType, com.vivo.expose.model.ExposeItemData...itemDatas) {
        mReportType = reportType;
        // A null array is replaced by an empty one, so getItemsToDoExpose never returns null;
        // calling with no items also gives an empty array.
        mItemDatas = itemDatas == null ? new com.vivo.expose.model.ExposeItemData[0] : itemDatas;
    }

    @Override
    public com.vivo.expose.model.ExposeItemData[] getItemsToDoExpose() {
        return mItemDatas;
    }

    @Nullable
    @Override
    public PromptlyOption getPromptlyOption() {
        return CUSTOM_OPTION;
    }

    @Override
    public ReportType getReportType() {
        return mReportType;
    }

    /**
     * Deep exposure is always off here, and setCanDeepExpose and the visibility callback do
     * nothing.
     */
    @Override
    public boolean canDeepExpose() {
        return false;
    }

    @Override
    public void setCanDeepExpose() {

    }

    @Override
    public void onExposeVisibleChangeCallback(boolean isExposeVisible) {

    }
}
