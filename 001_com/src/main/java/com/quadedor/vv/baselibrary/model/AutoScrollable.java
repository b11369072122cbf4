package com.quadedor.vv.baselibrary.model;

/**
 * A video the player can scroll to automatically: where its page was opened from.
 */
public interface AutoScrollable {
    int getAutoScrollPageFrom();

    String getAutoScrollHostEntrance();
}
