/*
 * Banner entry data: ids, image and cover URLs, several jump targets, channel and album links, a
 * cursor and pixel size.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class Banner {

    public String bannerId;

    public int bannerType;
    public String coverUrl;
    public String picUrl;

    /**
     * 主频道Id
     */
    public String channelId;

    /**
     * 子频道Id
     */
    public String childChannelId;

    /**
     * 专辑页
     */
    public String h5Url;

    public String yyH5Url;

    /**
     * 合辑id
     */
    public String albumId;

    /**
     * 渠道标签
     */
    public String livePartner;

    /**
     * 主播id
     */
    public String anchorId;

    /**
     * 视频id
     */
    public String content;

    public int type;
    public String title;

    /**
     * Starts false until it is set.
     */
    public boolean inDiscover = false;
    public String deepLinkUrl;
    public String aggregationCover;

    public int cursor;

    public int width;

    public int height;
}
