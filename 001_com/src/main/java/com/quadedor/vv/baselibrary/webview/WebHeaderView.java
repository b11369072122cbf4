package com.quadedor.vv.baselibrary.webview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.impl.DefaultHeaderView;

/** The title bar of the web pages: back, the page title and the menu button. */
public class WebHeaderView extends DefaultHeaderView {

    public WebHeaderView(Context context) {
        super(context);
    }
}
