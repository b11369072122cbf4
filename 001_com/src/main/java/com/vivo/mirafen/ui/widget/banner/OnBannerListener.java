package com.vivo.mirafen.ui.widget.banner;

/**
 * Click on a banner page; position is the page's place in the data, not the pager's.
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
