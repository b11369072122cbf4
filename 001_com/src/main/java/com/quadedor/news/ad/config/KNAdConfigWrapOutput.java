package com.quadedor.news.ad.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @Description : 广告配置相关参数，来源于接口返回
 */
@Keep
public class KNAdConfigWrapOutput implements Serializable {

    // 通用配置
    @SerializedName("configMap")
    public KNAdConfigMapOutput commonConfig;

    // 时间线广告公共配置
    public List<KNAdConfigOutput> adConfigList;

    // 品牌广告配置
    public List<KNBrandAConfigOutput> evneRelConfigList;
}
