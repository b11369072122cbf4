/*
 * A TextView that can be tracked for exposure. bindExposeItemList stores the report type and data
 * providers that getReportType and getItemsToDoExpose hand back, and setCanDeepExpose switches
 * deep exposure on.
 */
package com.vivo.expose.view;

import exposeapi.Exposable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.PromptlyOption;
import com.vivo.expose.model.ExposeInfo;

public class ExposableTextView extends TextView implements Exposable {
    @NonNull
    private ExposeDataProvider[] mItemDatas = new ExposeDataProvider[0];
    private boolean mCanDeepExpose = false;

    public ExposableTextView(Context context) {
        super(context);
    }

    /**
     * Stays null until bindExposeItemList runs. Binding a null type also stores null.
     */
    private ExposeInfo mReportType;

    public void bindExposeItemList(ExposeInfo reportType, ExposeDataProvider... items) {
        mReportType = reportType;
        // A null array becomes an empty one, so getItemsToDoExpose never returns null. A non-null
        // array is kept as passed, not copied, so later writes to it show up here.
        mItemDatas = items == null ? new ExposeDataProvider[0] : items;
    }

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
        return null;
    }

    @Override
    public ExposeInfo getReportType() {
        return mReportType;
    }

    public void setCanDeepExpose() {
        // No method turns deep exposure back off once it is set.
        mCanDeepExpose = true;
    }

    public ExposableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
