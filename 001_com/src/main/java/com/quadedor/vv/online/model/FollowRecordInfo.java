/*
 * Plain data model for one follow-shot entry: title texts, preview video and lyric paths or URLs,
 * a cover, the author and a few numeric type fields. Gson-style annotations map the JSON keys
 * "url", "staticCoverUrl" and "dynamicCoverUrl" onto differently named Java fields in the nested
 * UserInfo and CoverInfo. No method here checks or converts any value.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FollowRecordInfo {
    public String planId;
    public String aggregateId;
    public String previewVideoPath;
    public String previewVideoUrl;
    public String mainTitle;
    public String subhead;
    public CoverInfo coverInfo;
    public UserInfo userInfo;
    public int sourceType;
    public int photoType;
    public int duration;
    public Object musicInfo;
    /**
     * Starts as true through its initializer, so an instance built by the no-arg constructor keeps
     * true unless something assigns false.
     */
    public boolean isFollowShot = true;
    public int sort;
    public String followRecordId;

    public String aggregateName;
    public String lrcPath;
    public String lrcUrl;

    /**
     * The type constants run from 1 to 6, and no method in this class compares a field against
     * them.
     */
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_PROP = 3;
    public static final int TYPE_CUTSAME = 4;
    public static final int TYPE_MUSIC = 5;
    public static final int TYPE_FOLLOW = 6;

    public static class UserInfo implements Serializable {
        public String userId;
        public String source;
        public String nickname;
        /**
         * The JSON key is "url", so renaming this field alone leaves the wire format unchanged.
         */
        @SerializedName("url")
        public String iconUrl;
    }

    @Keep
    public static class CoverInfo implements Serializable {
        /**
         * The static and dynamic cover URLs arrive under the annotation keys, so changing those
         * keys breaks parsing of existing payloads.
         */
        @SerializedName("staticCoverUrl")
        public String thumbUrl;
        @SerializedName("dynamicCoverUrl")
        public String gifUrl;

        public int staticWidth;
        public int staticHeight;
        public int dynamicWidth;
        public int dynamicHeight;
    }
}
