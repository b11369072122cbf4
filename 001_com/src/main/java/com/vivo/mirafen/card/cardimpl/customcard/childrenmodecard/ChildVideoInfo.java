/*
 * Immutable value holder for one children's video: id, title, cover and a count, all fixed in the
 * constructor.
 */
package com.vivo.mirafen.card.cardimpl.customcard.childrenmodecard;

public class ChildVideoInfo {

    private long videoId;

    /**
     * 视频 title
     */
    private String title;

    /**
     * 视频 cover
     */
    private String cover;

    /**
     * Has no getter; it only appears in toString output, labelled num.
     */
    private int count;


    public ChildVideoInfo(long videoId, String title, String cover, int count) {
        this.videoId = videoId;
        this.title = title;
        this.cover = cover;
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ChildVideoInfo " + "Id = " + videoId + " title = " + title + " cover = " + cover + " num = " + count;
    }
}
