package com.quadedor.vv.baselibrary.ui.view.floatview;

/**
 * Closes the floating views (float player, float tips) shown over the video pages.
 */
public class FloatViewEvent {
}
