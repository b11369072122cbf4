package com.quadedor.vv.small.detail.bind;

import androidx.annotation.Keep;

/**
 * 搜索绑定礼包
 */
@Keep
public class GiftInfo {
    /**
     * 礼包id
     */
    public Long id;

    /**
     * 礼包图标地址
     */
    public String icon_url;

    /**
     * 礼包展示内容
     */
    public String title;

    /**
     * 总量或剩余数量
     */
    public String total;
}
