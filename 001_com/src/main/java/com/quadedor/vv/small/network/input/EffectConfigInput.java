/*
 * Request body with one field, the configuration type to fetch.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

/**
 * 功能描述：请求特效配置入参
 **/
@Keep
public class EffectConfigInput {
    public String configType;
}
