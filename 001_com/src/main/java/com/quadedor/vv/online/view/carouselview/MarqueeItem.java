package com.quadedor.vv.online.view.carouselview;

/**
 * An entry of the hot-rank marquee: the text it scrolls and, for entries that have one, the hot
 * number shown beside it.
 */
public interface MarqueeItem {

    CharSequence marqueeMessage();

    /**
     * No hot number unless the entry has one.
     */
    default CharSequence marqueeHotNum() {
        return null;
    }
}
