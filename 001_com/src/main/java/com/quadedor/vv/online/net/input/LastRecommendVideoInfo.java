/*
 * Summarizes one previously recommended video and its play, comment, follow, like and share
 * counts, for AdMaterialRequest's recent-recommendation list.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class LastRecommendVideoInfo {
    public String videoId;
    public String videoTag;
    public String title;
    public List<String> topCategory;
    public long playCount;
    public long commentCount;
    public long followedCount;
    public int status; // 作品状态

    public int duration; // 视频时长

    public long likedCount;

    public long sharedCount;
}
