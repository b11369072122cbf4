package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;

/**
 * The detail controller of the immersive pages: a {@link DetailPageController} without an ad
 * change listener, holding the page configuration its host passes in.
 */
public class DefaultDetailController extends DetailPageController {

    /** The host page's detail configuration; may be null. */
    protected final Object mDetailPageConfig;

    public DefaultDetailController(DetailPageView view, String pageKey, DetailPageModel model, Object host,
            Object detailPageConfig) {
        super(view, pageKey, model, host, null);
        mDetailPageConfig = detailPageConfig;
    }

    public Object getDetailPageConfig() {
        return mDetailPageConfig;
    }
}
