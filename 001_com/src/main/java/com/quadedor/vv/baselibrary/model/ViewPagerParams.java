package com.quadedor.vv.baselibrary.model;

/**
 * How the host wants the video pager to behave: pages kept off screen and the page-turn time.
 */
public class ViewPagerParams {
    public int offscreenPageLimit = 1;
    public int scrollDurationMs = 250;
}
