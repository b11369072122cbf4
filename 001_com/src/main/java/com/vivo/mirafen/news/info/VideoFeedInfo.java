/*
 * Extends the base news item with video-feed fields (card image, topic flag, dislike type, manual
 * flag and back-advert rule) plus runtime playback flags. Instances are built empty, from a type
 * and article number, from a JSON object on top of the base parsing, or from a Parcel. The
 * parceled form appends four fields after the base class's data.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFeedInfo extends NewsInfo implements Parcelable {
    /**
     * Transient fields are skipped by Java serialization and by Gson's default rules, so they hold
     * on-screen state only.
     */
    public transient boolean isRequestingWords;
    private boolean isStartPlay = false;
    public transient boolean hasShowed;
    public transient VideoFeedWords.Words words;
    private String cardImage;
    private boolean topic;
    private int disLikeType;
    private boolean isVideoAlbumMiddle = false;
    private int isManual;

    private int backAdvertRule;

    public VideoFeedInfo() {
        super();
    }

    public VideoFeedInfo(int newsType, String newsArticlrNo) {
        super();
        this.newsType = newsType;
        this.newsArticlrNo = newsArticlrNo;
    }

    /**
     * Reads the base fields first, then cardImage, disLikeType, isManual and backAdvertRule,
     * matching writeToParcel. topic, isStartPlay and isVideoAlbumMiddle are not in the Parcel and
     * come back at their defaults.
     */
    public VideoFeedInfo(Parcel in) {
        super(in);

        cardImage = in.readString();
        disLikeType = in.readInt();
        isManual = in.readInt();
        backAdvertRule = in.readInt();
    }


    /**
     * A null object leaves only what the base constructor set. Missing keys fall back to the opt
     * defaults of empty string, false or 0. An images array that is present but empty sets the
     * first icon URL to an empty string.
     */
    public VideoFeedInfo(JSONObject object, String newsArticleNo, String gatherName, String token) {
        super(object, newsArticleNo, gatherName, token);
        if (object != null) {
            JSONArray newsImagess = object.optJSONArray("images");
            if (newsImagess != null) {
                newsFirstIconUrl = newsImagess.optString(0);
            }
            cardImage = object.optString("cardImage");
            topic = object.optBoolean("topic");
            isVideo = object.optBoolean("video");
            newsVideoHideUrl = object.optString("vivoVideoHideUrl");
            disLikeType = object.optInt("dislikeType");
            commentsnum = object.optInt("commentNum");
            collectionTime = object.optLong("collectionTime");
            isManual = object.optInt("isManual");
            backAdvertRule = object.optInt("backAdvertRule");
        }

    }


    public int getBackAdvertRule() {
        return backAdvertRule;
    }

    public void setBackAdvertRule(int backAdvertRule) {
        this.backAdvertRule = backAdvertRule;
    }

    public String getCardImage() {
        return cardImage;
    }

    public int getDisLikeType() {
        return disLikeType;
    }

    public int getIsManual() {
        return isManual;
    }

    public boolean isTopic() {
        return topic;
    }


    /**
     * Calls the base writer first so its data comes before these four fields; the order here must
     * match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cardImage);
        dest.writeInt(disLikeType);
        dest.writeInt(isManual);
        dest.writeInt(backAdvertRule);
    }

    public static final Parcelable.Creator<VideoFeedInfo> CREATOR = new Creator<VideoFeedInfo>() {
        @Override
        public VideoFeedInfo createFromParcel(Parcel source) {
            return new VideoFeedInfo(source);
        }

        @Override
        public VideoFeedInfo[] newArray(int size) {
            return new VideoFeedInfo[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isStartPlay() {
        return isStartPlay;
    }

    public void setStartPlay(boolean startPlay) {
        isStartPlay = startPlay;
    }

    public boolean isVideoAlbumMiddle() {
        return isVideoAlbumMiddle;
    }

    public void setVideoAlbumMiddle(boolean videoAlbumMiddle) {
        isVideoAlbumMiddle = videoAlbumMiddle;
    }
}
