/*
 * Base for notification content wrappers. It keeps the root view, context and display data, while
 * subclasses resolve their views in initView and fill them in bindViewData.
 */
package com.norsabex.flightsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

public abstract class SuperXContentViewWrapper {
    private static final String TAG = "BaseSuperXContentViewWrap";

    protected ViewGroup mExpanded;
    protected BaseDisplay mDisplay;
    protected Context context;
    protected View rootView;

    public SuperXContentViewWrapper(View rootView, Context context, BaseDisplay display) {
        this.rootView = rootView;
        this.context = context;
        this.mDisplay = display;
        // getChildTagName runs here before the subclass constructor body, so overrides must not
        // read instance fields.
        LogTool.d(TAG, "the " + getChildTagName() + " is init now!");

    }

    public abstract String getChildTagName();

    public void initView() {
        mExpanded = rootView.findViewById(ResTool.getId(context, "expanded"));
    }

    public abstract void bindViewData();

    /**
     * backgroundColor starts transparent; neither field is read in this class.
     */
    public static class BaseDisplay {
        public int backgroundColor = Color.TRANSPARENT;
        public int rightIconRes;
    }

}
