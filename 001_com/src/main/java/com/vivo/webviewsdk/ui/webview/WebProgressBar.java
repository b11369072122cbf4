package com.vivo.webviewsdk.ui.webview;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Thin loading bar on top of the web view; hidden once the page reaches 100.
 */
public class WebProgressBar extends ProgressBar {

    public WebProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void startProgress(int progress, int speed) {
        setProgress(progress);
        setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
