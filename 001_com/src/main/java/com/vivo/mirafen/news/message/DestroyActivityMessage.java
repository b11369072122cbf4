/*
 * Event carrying a string that names the activity to destroy; ActivityCallbacksManager fills it
 * with the activity's toString.
 */
package com.vivo.mirafen.news.message;

/**
 * @class 销毁Activity消息
 */
public class DestroyActivityMessage {
    String activityInfo;

    public DestroyActivityMessage(String activityInfo) {
        this.activityInfo = activityInfo;
    }

    public String getActivityInfo() {
        return this.activityInfo;
    }
}
