/*
 * Int constants naming the three places a card can be shown, checked by lint through IntDef.
 */
package com.norsabex.flightsdk.controller.policy.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the annotation is gone at runtime.
 */
@IntDef(value = {EntryType.LV, EntryType.SUGGESTION, EntryType.NOTIFICATION})
@Retention(RetentionPolicy.SOURCE)
public @interface EntryType {
    /**
     * 卡片有可能展示自定义的样式，在不同的地方去展示，把这个因素当成一种枚举
     */
    int LV = 1;
    int SUGGESTION = 2;
    int NOTIFICATION = 3;
}
