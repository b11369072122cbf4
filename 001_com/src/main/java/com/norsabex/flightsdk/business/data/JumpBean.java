package com.norsabex.flightsdk.business.data;

import androidx.annotation.Keep;

/**
 * One jump link of a flight card: the key names the target ("checkIn", "boardingPass",
 * "activityDetail", ...) and the value is the deep link or web address to open.
 */
@Keep
public class JumpBean {
    private String key; //跳转目标
    private String value; //跳转链接

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "JumpBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
