package com.quadedor.vv.baselibrary.webview;

import android.content.Context;

import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;

/** The error page of the web pages: the common no-network page with its refresh button. */
public class WebErrorPage extends CommonVNetErrorPageView {

    public WebErrorPage(Context context) {
        super(context);
    }
}
