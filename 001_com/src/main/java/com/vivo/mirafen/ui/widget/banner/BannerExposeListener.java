package com.vivo.mirafen.ui.widget.banner;

/**
 * Told when a banner page is reported as seen, with the report's source and the page's item.
 */
public interface BannerExposeListener<T> {
    void onBannerExposed(String source, T item);
}
