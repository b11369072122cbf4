/*
 * Wraps the list of carousel items for one carousel card.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 轮播卡片
 */
@Keep
public class CarouselCard {
    /**
     * Gson fills this field from the JSON key list, so renaming the field does not change the key.
     */
    @SerializedName("list")
    public List<CarouselInfoBO> carouselInfoList;
}
