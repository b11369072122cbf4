/*
 * A plain data record for one feed entry, with public fields for text, links, image URLs, video
 * details, counters and author info, and no behaviour.
 */
package com.vivo.feed.entity;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming these fields, so code that reads or fills
 * them by name keeps working.
 */
@Keep
public class NewsItem {
    public String from;
    public String title;
    public String type;
    public String videoUrl;
    public String videoId;
    public long videoDuration;
    public String videoDetailUrl;
    public String backup;
    public long videoWatchCount;
    public boolean video;
    public String url;
    public String[] images;
    public String token;
    public int realSource;
    public String docId;
    public String reqId;
    public boolean immersivePlay;
    public String labelImage;
    public String reportUrl;
    public long videoCacheTime;
    public int jumpMode;
    public String commentUrl;
    public String positionId;
    public long likeCounts;
    public long likeStatus;
    public long shareCounts;
    public String shareUrl;
    public int contentType;
    public long commentCounts;
    public String authorPhoto;
    public String authorNickName;
    public String ctrInfo;
    public String newsPrefix;
    public String showTime;
    public long publishTime;
    public String adStyle;
    public int source;
}
