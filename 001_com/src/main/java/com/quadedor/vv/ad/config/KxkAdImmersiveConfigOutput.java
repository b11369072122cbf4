/*
 * Holds the immersive ad configs as two lists, native and normal, which the immersive helper
 * indexes by scene into separate maps.
 */
package com.quadedor.vv.ad.config;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 沉浸式广告整包配置
 */
@Keep
public class KxkAdImmersiveConfigOutput implements Serializable {

    private static final long serialVersionUID = -2224275194419379563L;

    /**
     * 原生广告配置列表
     */
    public List<KxkAdConfigV2> immersiveNativeAdConfigs;

    /**
     * 普通广告配置列表
     */
    public List<KxkAdConfigV2> immersiveNormalAdConfigs;
}
