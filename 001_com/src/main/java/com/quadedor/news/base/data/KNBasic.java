/*
 * Holds basic video fields: ids, title, counts, duration, source names, status values and dislike
 * options.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class KNBasic {
    public String videoId;
    public String title;
    public long playCount;
    public String originUrl;
    public int duration;
    public String sourceType;
    public String source;
    public String hostSource;
    public int status;
    public int commentCount;
    public int followedCount;
    public int sharedCount;
    public int likedCount;
    public int privacyStatus;
    /**
     * meanVolume and maxVolume are Strings, not numbers, so any arithmetic on them needs parsing
     * first.
     */
    public String meanVolume;
    public String maxVolume;
    public KNOxygenDislike dislike;
}
