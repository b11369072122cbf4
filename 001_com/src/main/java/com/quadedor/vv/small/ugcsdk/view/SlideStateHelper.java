package com.quadedor.vv.small.ugcsdk.view;

import theme.AppThemeConfig;

/**
 * Sideways slide state of the short-video pages. When the pager itself moves, a slide that an
 * inner list had started is over.
 */
public class SlideStateHelper {

    private static final SlideStateHelper INSTANCE = new SlideStateHelper();

    public static SlideStateHelper getInstance() {
        return INSTANCE;
    }

    public void reset() {
        AppThemeConfig.getInstance().setHorizontalSliding(false);
    }
}
