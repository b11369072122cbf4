/*
 * Tag lists Gson fills from the fetch response: gender, age and city as name/code pairs, and phone
 * models as plain names whose list index is the stored selection.
 */
package com.quadedor.vv.share.switchimage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 请求切换画像接口返回的信息
 *
 */
@Keep
public class SwitchImageTagBean {
    @SerializedName("gender")
    public List<SwitchImageSingleBean> mSwitchImageSexBeans;

    @SerializedName("age")
    public List<SwitchImageSingleBean> mSwitchImageAgeBeans;
    
    @SerializedName("city")
    public List<SwitchImageSingleBean> mSwitchImageCityBeans;

    @SerializedName("model")
    public List<String> mSwitchPhoneModelBeans;

}
