package com.quadedor.vv.online.smallvideo;

/**
 * The page that owns a small-video grid: a row asks it to show the feedback panel on one item
 * (select) or to hide the panel that is open (remove).
 */
public interface SmallVideoDataProvider {

    void select(int position);

    void remove();
}
