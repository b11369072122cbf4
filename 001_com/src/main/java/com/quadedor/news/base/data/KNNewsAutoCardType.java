/*
 * Lists int codes 1 to 4 for the auto card kinds, as implicitly static constants inside an
 * annotation type.
 */
package com.quadedor.news.base.data;

/**
 * 卡片类型
 */
public @interface KNNewsAutoCardType {
    public static final int TOPIC_CARD = 1;
    public static final int HOT_RANK_CARD = 2;
    public static final int MULTI_SCENE_CARD = 3;
    public static final int BRAND_AD_CARD = 4;
}
