package com.quadedor.vv.online.net.input;

/**
 * 推荐策略
 */
public @interface RecommendType$RectType {
}
