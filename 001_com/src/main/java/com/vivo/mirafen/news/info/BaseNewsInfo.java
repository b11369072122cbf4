/*
 * Declares the read-only contract of a news feed item: abstract getters for its text, source,
 * images, video data, feedback options, counts, collection and like state, and origin. Subclasses
 * supply every value. The one concrete method gives a default so that subclasses override it only
 * when needed. Several getters return Object, so callers must know the concrete type and cast it.
 */
package com.vivo.mirafen.news.info;

import org.json.JSONArray;

public abstract class BaseNewsInfo {
    public abstract String getClassifyText();

    public abstract String getSource();

    public abstract String getPackageName();

    public abstract boolean getIsMorning();

    public abstract int getIsTopMorning();

    public abstract String getOpenId();

    /**
     * Feedback is exposed both as a parsed JSONArray and as its JSON string form.
     */
    public abstract JSONArray getFeedBackArray();

    public abstract String getFeedBackJSONStr();

    public abstract int getNewsBody();

    public abstract String getNewsOriginalUrl();

    public abstract int getNewsOriginalType();

    public abstract String getNewsFrom();

    public abstract String getNewsTitle();

    public abstract String getNewsFirstIconUrl();

    public abstract String getNewsSecondUrl();

    public abstract String getNewsThreeUrl();

    public abstract String getToken();

    public abstract int getNewsType();

    public abstract boolean isCollected();

    public abstract boolean isLiked();

    public abstract int getVideoNewsPosition();

    public abstract String getNewsVideoHideUrl();

    public abstract boolean isVideo();

    public abstract String getVideoUrl();

    public abstract int getVideoDur();

    public abstract int getVideoSize();

    public abstract long getCollectionTime();

    public abstract long getLastPos();

    public abstract String getContentFrom();

    public abstract long getLikedCount();

    public abstract long getCommentsnum();

    public abstract boolean getIsSpecialTopic();

    /**
     * These getters return Object, so the caller must cast the result to the type that the
     * subclass stores.
     */
    public abstract Object getAuthorInfo();

    public abstract Object getNoteBO();

    public abstract String getNewsLabel();

    public abstract String getFromSource();

    public abstract Object getUgcVideoInfo();

    /**
     * The only non-abstract member, so subclasses that never act as this card need not override it
     * and get false.
     */
    public boolean isFindPlayletCard() {
        return false;
    }
}
