/*
 * A plain @Keep data holder for one shareable video, with public fields only and no behavior. Many
 * names repeat ShareData fields, such as coversStr, playUrlsStr and volumeType, though no code
 * here maps between the two classes.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;

@Keep
public class ShareVideoEntity {

    public int type;
    public String videoId;
    public String coversStr;
    public String frameCoversStr;
    public String playUrlsStr;
    public String playUrl;
    public int duration;
    public String source;
    public String hostSource;
    public int sharedCount;
    public String title;
    public long time;

    public int likedCount;
    public int commentCount;
    public String backup;
    public String nickname;
    public String userId;
    public String uploaderId;
    public long playCount;
    public String partnerVideoId;
    public int partnerId;
    public String shareUrl;
    public String userHome;
    public long publishTime;

    public int sceneType;

    public String coverListStr;
    public String playUrlListStr;
    public String articleUrl;

    public String maxVolume;
    public String meanVolume;

    /**
     * The explicit 0 equals the int default, so the initializer has no effect of its own.
     */
    public int volumeType = 0;

    public String vivoVideoHideUrl;
    public int videoType;
    public String userIconsStr;
    public int userLiked;

    public String videoBuriedPointUrl;

    public String commentUrl;

    public int ugcExportPageFrom;

}
