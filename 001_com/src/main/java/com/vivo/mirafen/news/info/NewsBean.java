package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One news item of a "guess you like" label: its article number, title, pictures and, for a video
 * item, the video length in seconds. Read from the label's JSON by Gson and passed on in parcels.
 */
public class NewsBean implements Parcelable {
    private String articleNo;
    private String title;
    private List<String> images;
    private boolean video;
    private int videoDuration;

    public NewsBean() {
    }

    protected NewsBean(Parcel in) {
        articleNo = in.readString();
        title = in.readString();
        images = in.createStringArrayList();
        video = in.readByte() != 0;
        videoDuration = in.readInt();
    }

    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public String getArticleNo() {
        return articleNo;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean getVideo() {
        return video;
    }

    /** Length of the video in seconds; 0 for an item that is not a video. */
    public int getVideoDuration() {
        return videoDuration;
    }

    /** A news item for the detail page, carrying this item's number, title, first picture and video data. */
    public NewsInfo toNewsInfo() {
        NewsInfo newsInfo = new NewsInfo();
        newsInfo.setNewsArticlrNo(articleNo);
        newsInfo.setNewsTitle(title);
        if (images != null && !images.isEmpty()) {
            newsInfo.setNewsFirstIconUrl(images.get(0));
        }
        newsInfo.setVideo(video);
        newsInfo.setVideoDur(videoDuration);
        return newsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleNo);
        dest.writeString(title);
        dest.writeStringList(images == null ? new ArrayList<>() : images);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeInt(videoDuration);
    }
}
