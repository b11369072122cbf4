/*
 * Holds one image's source URL; @Keep stops code shrinking from removing or renaming it.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

@Keep
public class KxkAdImageInfo {
    /**
     * 图片链接地址
     * */
    public String sourceUrl;
}
