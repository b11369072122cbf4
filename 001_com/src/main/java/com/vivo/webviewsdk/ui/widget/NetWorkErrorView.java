package com.vivo.webviewsdk.ui.widget;

/**
 * Three display states that a network error view switches between, as driven by
 * NetWorkErrorContainer.
 */
public interface NetWorkErrorView {
    public abstract void showNetErrorStatusLayout();

    public abstract void showNetWorkErrorLayout();

    public abstract void showNoNetworkLayout();
}
