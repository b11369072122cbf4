package com.vivo.v5.compat.property;

/**
 * The V5 core's per-view settings (free scrolling, its scroll bar, the brands panel).
 */
public interface IWebViewSdkProperties {
    void setFreeScrollEnable(boolean enable);

    void setFreeScrollBarAutoSizing(boolean enable);

    void setScrollSliderType(int type);

    void setBrandsPanelEnable(boolean enable);
}
