package com.quadedor.vv.export.model;

import androidx.annotation.Keep;

/**
 * 接口返回的配置信息
 */
@Keep
public class IVideoClientConfig {
    /**
     * 外跳App限制文案
     */
    public String jumpAppLimit;
}
