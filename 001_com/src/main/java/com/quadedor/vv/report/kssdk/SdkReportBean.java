/*
 * Groups user actions for an SDK report: the outer bean holds device, user and channel ids plus a
 * list of ActionBean entries, and each ActionBean records one action with its request, photo id,
 * position, timing and page. Fields without @SerializedName, such as channel, position, duration
 * and content, are written by Gson under their Java names. The SuppressFBWarnings lists silence
 * FindBugs warnings about unread or unused fields.
 */
package com.quadedor.vv.report.kssdk;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
@SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_FIELD"})
public class SdkReportBean {

    @Keep
    public static class ActionBean {

        public ActionBean() {
        }

        /**
         * Copies each argument to the field of the same meaning; photoIds lands in photoId, and
         * the int duration widens to the float field, so 12 becomes 12.0.
         */
        public ActionBean(String requestId, int actionType, String photoIds, int showType, int position,
                          int duration, int forwardType, String content, String userId,
                          int totalDuration, long timeStamp, String pageType, String expTag) {
            this.requestId = requestId;
            this.actionType = actionType;
            this.photoId = photoIds;
            this.showType = showType;
            this.position = position;
            this.duration = duration;
            this.forwardType = forwardType;
            this.content = content;
            this.userId = userId;
            this.totalDuration = totalDuration;
            this.timeStamp = timeStamp;
            this.pageType = pageType;
            this.expTag = expTag;
        }

        @SerializedName("request_id")
        public String requestId;

        @SerializedName("action_type")
        public int actionType;

        @SerializedName("photo_id")
        public String photoId;

        /**
         * 2 详情页 1 刷页
         */
        @SerializedName("show_type")
        public int showType;
        public int position;

        /**
         * ActionBean.ACTION_PLAY_COMPLETE 类型时传播放结束时时长，其余情况传视频组件时时长, 都是相对时间，单位：s
         */
        public float duration;

        @SerializedName("forward_type")
        public int forwardType;
        public String content;

        /**
         * 通常为当前用户Id，但是case by case
         */
        @SerializedName("user_id")
        public String userId;

        /**
         * 通常为视频总时长，但是case by case
         */
        @SerializedName("total_duration")
        public int totalDuration;

        @SerializedName("client_timestamp")
        public long timeStamp;

        @SerializedName("page_type")
        public String pageType;

        @SerializedName("exp_tag")
        public String expTag;

        /**
         * Builds a brace-wrapped key=value list that uses the JSON key names but no quotes, so the
         * output is not valid JSON; null Strings print as null.
         */
        @Override
        public String toString() {
            return "{" +
                    "request_id=" + requestId +
                    ",action_type=" + actionType +
                    ",photo_id=" + photoId +
                    ",show_type=" + showType +
                    ",position=" + position +
                    ",duration=" + duration +
                    ",forward_type=" + forwardType +
                    ",content=" + content +
                    ",user_id=" + userId +
                    ",total_duration=" + totalDuration +
                    ",client_timestamp=" + timeStamp +
                    ",page_type=" + pageType +
                    ",exp_tag=" + expTag +
                    "}";
        }
    }

    // Constants for the two values showType takes per its comment, 1 and 2.
    public static final int SHOW_TPE_SLIDE = 1;
    public static final int SHOW_TPE_FEED = 2;

    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("u_id")
    public String uId;
    public String channel;

    // Package-private and without @SerializedName, so Gson writes it under the key actionBeans.
    List<ActionBean> actionBeans;
}
