/*
 * Request body for the profile update, serialized by Gson: the gender, age and city codes as
 * strings plus the generated id under "uImei". The constructor fills all four values.
 */
package com.quadedor.vv.share.switchimage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 修改画像input
 *
 */
@Keep
public class UgcSwitchImageInput {
    @SerializedName("gender")
    private String mGender;
    @SerializedName("age")
    private String mAge;
    @SerializedName("city")
    private String mCity;
    @SerializedName("uImei")
    private String mImei;

    public UgcSwitchImageInput(String gender, String age, String city, String imei) {
        this.mGender = gender;
        this.mAge = age;
        this.mCity = city;
        this.mImei = imei;
    }
}
