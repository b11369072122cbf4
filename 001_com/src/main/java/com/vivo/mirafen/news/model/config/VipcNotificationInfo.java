/*
 * Carries one notification's ids, trigger time, and bubble, title and body texts. An instance is
 * built through setters, the six-value constructor, a JSON object or a Parcel. The JSON and Parcel
 * paths fill the same seven fields, and writeToParcel writes those seven in the order the Parcel
 * constructor reads them, so an instance can pass between Android components through CREATOR.
 * functionId and sceneId are set only through their setters and are not parceled, so a copy
 * rebuilt from a Parcel holds 0 for both.
 */
package com.vivo.mirafen.news.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.AppLog;

import org.json.JSONObject;

public class VipcNotificationInfo implements Parcelable {
    private static final String TAG = "VipcNotificationInfo";

    public int id;
    public int notifyId;
    public int functionId;
    public int sceneId;
    public int triggerTime;
    public String bubbleContent;
    public String noticeTitle;
    public String noticeContent;
    public String serviceSleep;

    public int getId() {
        return id;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getFunctionId() {
        return functionId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getTriggerTime() {
        return triggerTime;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getServiceSleep() {
        return serviceSleep;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setTriggerTime(int triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setBubbleContent(String bubbleContent) {
        this.bubbleContent = bubbleContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setServiceSleep(String serviceSleep) {
        this.serviceSleep = serviceSleep;
    }

    public VipcNotificationInfo() {
    }

    /**
     * Leaves id, functionId and sceneId at their default of 0.
     */
    public VipcNotificationInfo(int notifyId, String bubbleContent, String noticeTitle, String noticeContent, int triggerTime, String serviceSleep) {
        this.notifyId = notifyId;
        this.bubbleContent = bubbleContent;
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
        this.triggerTime = triggerTime;
        this.serviceSleep = serviceSleep;
    }

    /**
     * Missing keys give 0 from optInt and an empty string from optString rather than throwing. The
     * bubble text comes from the key bubbleCopy, not bubbleContent. A null object throws inside
     * the try, is logged, and leaves every field at its default.
     */
    public VipcNotificationInfo(JSONObject ctJsonObject) {
        try {
            this.id = ctJsonObject.optInt("id");
            this.notifyId = ctJsonObject.optInt("notifyId");
            this.bubbleContent = ctJsonObject.optString("bubbleCopy");
            this.noticeTitle = ctJsonObject.optString("noticeTitle");
            this.noticeContent = ctJsonObject.optString("noticeContent");
            this.triggerTime = ctJsonObject.optInt("triggerTime");
            this.serviceSleep = ctJsonObject.optString("serviceSleep");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "parse vipc notification info json error ", e);
        }
    }

    @Override
    public String toString() {
        return "VipcNotificationInfo: { id: " + id
                + "; notifyId: " + notifyId
                + "; bubbleContent: " + bubbleContent
                + "; noticeTitle: " + noticeTitle
                + "; noticeContent: " + noticeContent
                + "; triggerTime: " + triggerTime
                + "; serviceSleep: " + serviceSleep;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int id, int notifyId, three
     * strings, int triggerTime, then string serviceSleep. Reordering either side shifts every
     * later value.
     */
    public VipcNotificationInfo(Parcel in) {
        id = in.readInt();
        notifyId = in.readInt();
        bubbleContent = in.readString();
        noticeTitle = in.readString();
        noticeContent = in.readString();
        triggerTime = in.readInt();
        serviceSleep = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(notifyId);
        dest.writeString(bubbleContent);
        dest.writeString(noticeTitle);
        dest.writeString(noticeContent);
        dest.writeInt(triggerTime);
        dest.writeString(serviceSleep);
    }

    /**
     * Android calls createFromParcel when it unparcels an instance, and newArray when it needs a
     * typed array of this class.
     */
    public static final Creator<VipcNotificationInfo> CREATOR = new Creator<VipcNotificationInfo>() {
        @Override
        public VipcNotificationInfo createFromParcel(Parcel in) {
            return new VipcNotificationInfo(in);
        }

        @Override
        public VipcNotificationInfo[] newArray(int size) {
            return new VipcNotificationInfo[size];
        }
    };
}
