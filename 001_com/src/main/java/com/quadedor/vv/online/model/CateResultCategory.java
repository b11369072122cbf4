package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * @Classname CateResultCategory
 */
@Keep
public class CateResultCategory {
    /**
     * 结构化识别结果的类别
     */
    public String name;
    /**
     * 结构化识别结果的分数
     */
    public float score;
}
