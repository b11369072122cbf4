/*
 * Describes one view to be loaded asynchronously: its resource id, span in X and Y, priority and
 * optional callback, with viewName resolved from the id through ResourceUtils.getResourceName.
 */
package com.quadedor.vv.baselibrary.asyncview;

import utils.ResourceUtils;

import asyncload.AsyncViewCallback;

/**
 * 描述：异步View
 *
 */
public class AsyncView {

    public int viewId;
    public int spanX = 1;
    public int spanY = 1;
    public AsyncViewPriority priority;
    /**
     * 异步加载view的资源名称，便于排查问题
     */
    public String viewName;
    public AsyncViewCallback callback;

    /**
     * Uses a 1x1 span and NORMAL priority; callback starts null in both constructors and is set
     * afterwards through the public field.
     */
    public AsyncView(int viewId) {
        this.viewId = viewId;
        this.priority = AsyncViewPriority.NORMAL;
        this.callback = null;
        this.viewName = ResourceUtils.getResourceName(viewId);
    }

    public AsyncView(int spanX, int spanY, int viewId, AsyncViewPriority priority) {
        this.spanX = spanX;
        this.spanY = spanY;
        this.viewId = viewId;
        this.priority = priority;
        this.callback = null;
        this.viewName = ResourceUtils.getResourceName(viewId);
    }

    public enum AsyncViewPriority {
        LOW,
        NORMAL,
        HIGH
    }
}
