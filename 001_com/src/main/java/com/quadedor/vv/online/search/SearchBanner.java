/*
 * Adds a material id used for reporting and a display type code to the shared banner model, for
 * search pages.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Banner;

@Keep
public class SearchBanner extends Banner {
    public String materialId; // 上报使用
    public int searchBannerType;// Banner的展示类型
}
