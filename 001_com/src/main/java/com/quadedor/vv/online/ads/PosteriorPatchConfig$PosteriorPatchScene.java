package com.quadedor.vv.online.ads;

/**
 * 后贴片广告场景
 */
public enum PosteriorPatchConfig$PosteriorPatchScene {
    /**
     * 精彩推荐-横屏
     */
    WONDERFUL_HORIZONTAL,
    /**
     * 精彩推荐-竖屏
     */
    WONDERFUL_VERTICAL,
    /**
     * 沉浸模式-横屏
     */
    IMMERSIVE_HORIZONTAL,
    /**
     * 沉浸模式-竖屏
     */
    IMMERSIVE_VERTICAL
}
